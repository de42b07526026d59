/*
 * Reply shape for today's sale, earning and payment totals, all nullable strings that default to
 * null.
 */
package com.ri.rechargeportal.data.quickSummary.model

data class TodayQuickSummaryResponse(
    val status: String? = null,
    val message: String? = null,
    val data: TodayQuickSummaryResponseData? = null
)

data class TodayQuickSummaryResponseData(
    val todaySale: String? = null,
    val todayEarning: String? = null,
    val todayPayment: String? = null
)
