/*
 * Contract for the per-section summary over a required from and to date.
 */
package com.ri.rechargeportal.domain.report.repository.todaySummary

import com.ri.rechargeportal.domain.report.model.todaySummary.TodaySummaryComponent

interface TodaySummaryRepository {
    suspend fun todaySummary(fromDate: String, toDate: String): TodaySummaryComponent
}
