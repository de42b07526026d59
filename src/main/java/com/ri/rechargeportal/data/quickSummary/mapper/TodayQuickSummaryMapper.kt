/*
 * Copies today's quick summary reply into the domain model. Sale, earning and payment are passed
 * positionally in that order, and a missing data block gives null data.
 */
package com.ri.rechargeportal.data.quickSummary.mapper

import com.ri.rechargeportal.data.quickSummary.model.TodayQuickSummaryResponse
import com.ri.rechargeportal.domain.quickSummary.model.TodayQuickSummary
import com.ri.rechargeportal.domain.quickSummary.model.TodayQuickSummaryData

class TodayQuickSummaryMapper {
    fun map(response: TodayQuickSummaryResponse) = TodayQuickSummary(
        status = response.status,
        message = response.message,
        data = response.data?.let { TodayQuickSummaryData(it.todaySale, it.todayEarning, it.todayPayment) }
    )
}
