package com.ri.rechargeportal.data.quickSummary.repository

import com.ri.rechargeportal.data.quickSummary.mapper.TodayQuickSummaryMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.quickSummary.model.TodayQuickSummary
import com.ri.rechargeportal.domain.quickSummary.repository.TodayQuickSummaryRepository

/**
 * Today's summary is served from the stored copy while that copy is from today; a successful
 * answer replaces it. The dashboard's triple pull-to-refresh clears the copy.
 */
class TodayQuickSummaryRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: TodayQuickSummaryMapper
) : TodayQuickSummaryRepository {

    override suspend fun getTodayQuickSummary(): TodayQuickSummary {
        preferenceHelper.loadQuickSummary()?.let { return TodayQuickSummary("Success", null, it) }
        val summary = mapper.map(apiService.todayQuickSummary())
        if (summary.status == "Success") preferenceHelper.saveQuickSummary(summary.data)
        return summary
    }
}
