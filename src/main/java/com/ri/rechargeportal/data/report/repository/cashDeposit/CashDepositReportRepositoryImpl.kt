/*
 * Requests one page of the cash deposit report with the caller's date, user and status filters and
 * maps it to the domain component.
 */
package com.ri.rechargeportal.data.report.repository.cashDeposit

import com.ri.rechargeportal.data.report.mapper.cashDeposit.CashDepositReportMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.cashDeposit.CashDepositReportComponent
import com.ri.rechargeportal.domain.report.repository.cashDeposit.CashDepositReportRepository

class CashDepositReportRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: CashDepositReportMapper
) : CashDepositReportRepository {

    /**
     * Arguments are passed in the same order and unchanged, null included. Nothing here catches a
     * failing call.
     */
    override suspend fun getCashDepositReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, skip: String, limit: String): CashDepositReportComponent =
        mapper.map(api.cashDepositReport(fromDate, toDate, reportUser, reportStatus, skip, limit))
}
