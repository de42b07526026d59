/*
 * Requests one page of the wallet exchange report between two dates from the dashboard API and
 * maps it into the balance exchange component.
 */
package com.ri.rechargeportal.data.report.repository.balanceExchangeReport

import com.ri.rechargeportal.data.report.mapper.balanceExchangeReport.BalanceExchangeReportMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.balanceExchangeReport.BalanceExchangeReportComponent
import com.ri.rechargeportal.domain.report.repository.balanceExchangeReport.BalanceExchangeReportRepository

class BalanceExchangeReportRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: BalanceExchangeReportMapper
) : BalanceExchangeReportRepository {

    /**
     * Unlike the other reports, both dates are required here. skip and limit go through as
     * strings, and API errors reach the caller.
     */
    override suspend fun getBalanceExchangeReport(fromDate: String, toDate: String, skip: String, limit: String): BalanceExchangeReportComponent =
        mapper.map(api.walletExchangeReport(fromDate, toDate, skip, limit))
}
