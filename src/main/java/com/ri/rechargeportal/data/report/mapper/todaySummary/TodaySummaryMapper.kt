/*
 * Reads today's summary response, whose sections and counts arrive as maps keyed by service name,
 * into fixed recharge, aeps and utility slots. Keys other than these three are ignored.
 */
package com.ri.rechargeportal.data.report.mapper.todaySummary

import com.ri.rechargeportal.data.report.model.TodaySummaryResponse
import com.ri.rechargeportal.domain.report.model.todaySummary.AEPSItem
import com.ri.rechargeportal.domain.report.model.todaySummary.RechargeItem
import com.ri.rechargeportal.domain.report.model.todaySummary.TodaySummaryComponent
import com.ri.rechargeportal.domain.report.model.todaySummary.TodaySummaryData
import com.ri.rechargeportal.domain.report.model.todaySummary.TodaySummaryItems
import com.ri.rechargeportal.domain.report.model.todaySummary.TodaySummarySections
import com.ri.rechargeportal.domain.report.model.todaySummary.UtilityItem

class TodaySummaryMapper {

    fun map(response: TodaySummaryResponse): TodaySummaryComponent {
        // A null data object or a null map becomes an empty map, so each lookup below simply gives
        // null.
        val sections = response.data?.sections.orEmpty()
        val items = response.data?.todaySummary.orEmpty()
        // Missing or null keys leave their slot null. Each present summary is copied by position
        // as success count and amount, failure count and amount, pending count and amount, then
        // commission. A change to the order of the domain constructor parameters would therefore
        // silently swap values.
        return TodaySummaryComponent(
            status = response.status,
            message = response.message,
            data = TodaySummaryData(
                sections = TodaySummarySections(
                    recharge = sections["recharge"],
                    aeps = sections["aeps"],
                    utility = sections["utility"]
                ),
                todaySummary = TodaySummaryItems(
                    recharge = items["recharge"]?.let { RechargeItem(it.successCount, it.successAmount, it.failureCount, it.failureAmount, it.pendingCount, it.pendingAmount, it.commission) },
                    aeps = items["aeps"]?.let { AEPSItem(it.successCount, it.successAmount, it.failureCount, it.failureAmount, it.pendingCount, it.pendingAmount, it.commission) },
                    utility = items["utility"]?.let { UtilityItem(it.successCount, it.successAmount, it.failureCount, it.failureAmount, it.pendingCount, it.pendingAmount, it.commission) }
                )
            )
        )
    }
}
