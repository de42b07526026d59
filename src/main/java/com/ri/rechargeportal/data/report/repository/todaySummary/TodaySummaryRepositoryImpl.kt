/*
 * Fetches summary totals between a from date and a to date and maps the TodaySummaryResponse to
 * the domain component.
 */
package com.ri.rechargeportal.data.report.repository.todaySummary

import com.ri.rechargeportal.data.report.mapper.todaySummary.TodaySummaryMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.todaySummary.TodaySummaryComponent
import com.ri.rechargeportal.domain.report.repository.todaySummary.TodaySummaryRepository

class TodaySummaryRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: TodaySummaryMapper
) : TodaySummaryRepository {

    /**
     * Both date strings go out exactly as given; nothing on this side checks their format.
     */
    override suspend fun todaySummary(fromDate: String, toDate: String): TodaySummaryComponent =
        mapper.map(api.todaySummary(fromDate, toDate))
}
