/*
 * Forwards dates and paging to the balance exchange repository unchanged. All four are non-null
 * strings, so a swapped pair such as fromDate and skip still compiles.
 */
package com.ri.rechargeportal.domain.report.usecase.balanceExchangeReport

import com.ri.rechargeportal.domain.report.model.balanceExchangeReport.BalanceExchangeReportComponent
import com.ri.rechargeportal.domain.report.repository.balanceExchangeReport.BalanceExchangeReportRepository

class GetBalanceExchangeReportUseCase(private val repository: BalanceExchangeReportRepository) {
    suspend fun getBalanceExchangeReport(fromDate: String, toDate: String, skip: String, limit: String): BalanceExchangeReportComponent =
        repository.getBalanceExchangeReport(fromDate, toDate, skip, limit)
}
