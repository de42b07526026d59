/*
 * Forwards the required from and to dates to the summary repository and returns its response
 * unchanged; no date is defaulted to today here.
 */
package com.ri.rechargeportal.domain.report.usecase.todaySummary

import com.ri.rechargeportal.domain.report.model.todaySummary.TodaySummaryComponent
import com.ri.rechargeportal.domain.report.repository.todaySummary.TodaySummaryRepository

class GetTodaySummaryUseCase(private val repository: TodaySummaryRepository) {
    suspend fun todaySummary(fromDate: String, toDate: String): TodaySummaryComponent =
        repository.todaySummary(fromDate, toDate)
}
