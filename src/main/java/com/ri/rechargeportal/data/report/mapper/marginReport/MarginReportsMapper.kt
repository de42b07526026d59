/*
 * Maps a page of shared report rows into the margin report, one item per operator with its totals.
 */
package com.ri.rechargeportal.data.report.mapper.marginReport

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.marginReport.MarginReportsComponent
import com.ri.rechargeportal.domain.report.model.marginReport.MarginReportsItem

class MarginReportsMapper {

    fun map(response: ReportListResponse) = MarginReportsComponent(
        status = response.status,
        message = response.message,
        marginReport = response.data?.filterNotNull()?.map(::mapItem)
    )

    /**
     * The generic fields are renamed: count becomes totalRecharge, amount becomes totalAmount and
     * commission becomes totalMargin. Null rows never reach here, since map filters them out.
     */
    fun mapItem(row: ReportRowResponse) = MarginReportsItem(
        operatorName = row.operatorName,
        totalRecharge = row.count,
        totalAmount = row.amount,
        totalMargin = row.commission
    )
}
