/*
 * Contract for a balance exchange report page; both dates are required and there is no user
 * filter.
 */
package com.ri.rechargeportal.domain.report.repository.balanceExchangeReport

import com.ri.rechargeportal.domain.report.model.balanceExchangeReport.BalanceExchangeReportComponent

interface BalanceExchangeReportRepository {
    suspend fun getBalanceExchangeReport(fromDate: String, toDate: String, skip: String, limit: String): BalanceExchangeReportComponent
}
