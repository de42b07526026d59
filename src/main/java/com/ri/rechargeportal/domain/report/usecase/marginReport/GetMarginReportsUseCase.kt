/*
 * Forwards paging, required dates and an optional operator filter to the margin repository
 * unchanged; skip and limit lead here, unlike the AEPS or payout reports.
 */
package com.ri.rechargeportal.domain.report.usecase.marginReport

import com.ri.rechargeportal.domain.report.model.marginReport.MarginReportsComponent
import com.ri.rechargeportal.domain.report.repository.marginReport.MarginReportsRepository

class GetMarginReportsUseCase(private val repository: MarginReportsRepository) {
    suspend fun getMarginReport(skip: String, limit: String, fromDate: String, toDate: String, reportOperator: String?): MarginReportsComponent =
        repository.getMarginReport(skip, limit, fromDate, toDate, reportOperator)
}
