/*
 * Passes the cash deposit filters and paging through to the repository in the same order and
 * returns its response; nothing is validated, defaulted or caught here.
 */
package com.ri.rechargeportal.domain.report.usecase.cashDeposit

import com.ri.rechargeportal.domain.report.model.cashDeposit.CashDepositReportComponent
import com.ri.rechargeportal.domain.report.repository.cashDeposit.CashDepositReportRepository

class GetCashDepositReportUseCase(private val repository: CashDepositReportRepository) {
    suspend fun getCashDepositReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, skip: String, limit: String): CashDepositReportComponent =
        repository.getCashDepositReport(fromDate, toDate, reportUser, reportStatus, skip, limit)
}
