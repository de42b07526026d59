/*
 * Models today's summary: a status and message wrapper around nullable sale, earning and payment
 * strings, with every field defaulting to null.
 */
package com.ri.rechargeportal.domain.quickSummary.model

data class TodayQuickSummary(
    val status: String? = null,
    val message: String? = null,
    val data: TodayQuickSummaryData? = null
)

data class TodayQuickSummaryData(
    val todaySale: String? = null,
    val todayEarning: String? = null,
    val todayPayment: String? = null
)
