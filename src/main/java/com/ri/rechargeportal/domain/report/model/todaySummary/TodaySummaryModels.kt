/*
 * Summary response: status and message, then which sections the user has and the figures for each
 * of recharge, AEPS and utility.
 */
package com.ri.rechargeportal.domain.report.model.todaySummary

/**
 * data is non-null, unlike the other report responses, so it can be read without a null check.
 */
data class TodaySummaryComponent(
    val status: String?,
    val message: String?,
    val data: TodaySummaryData
)

/**
 * sections says which parts to show; todaySummary holds the figures, whose items are nullable even
 * for a section marked Yes.
 */
data class TodaySummaryData(
    val sections: TodaySummarySections,
    val todaySummary: TodaySummaryItems
)

/** "Yes" for each section the user has. */
data class TodaySummarySections(
    val recharge: String?,
    val aeps: String?,
    val utility: String?
)

data class TodaySummaryItems(
    val recharge: RechargeItem?,
    val aeps: AEPSItem?,
    val utility: UtilityItem?
)

/**
 * RechargeItem, AEPSItem and UtilityItem have the same seven text fields yet no common type, so
 * shared display code must take them field by field.
 */
data class RechargeItem(
    val successCount: String?,
    val successAmount: String?,
    val failureCount: String?,
    val failureAmount: String?,
    val pendingCount: String?,
    val pendingAmount: String?,
    val commission: String?
)

data class AEPSItem(
    val successCount: String?,
    val successAmount: String?,
    val failureCount: String?,
    val failureAmount: String?,
    val pendingCount: String?,
    val pendingAmount: String?,
    val commission: String?
)

data class UtilityItem(
    val successCount: String?,
    val successAmount: String?,
    val failureCount: String?,
    val failureAmount: String?,
    val pendingCount: String?,
    val pendingAmount: String?,
    val commission: String?
)
