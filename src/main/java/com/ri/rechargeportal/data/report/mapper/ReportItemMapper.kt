/*
 * Turns a locally built report category into its domain form, renaming each entry's title to
 * reportName and keeping its icon.
 */
package com.ri.rechargeportal.data.report.mapper

import com.ri.rechargeportal.data.report.model.ReportCategoryResponse
import com.ri.rechargeportal.domain.report.model.ReportCategory
import com.ri.rechargeportal.domain.report.model.ReportCategoryItem

class ReportItemMapper {

    /**
     * A null entry list stays null.
     */
    fun map(response: ReportCategoryResponse): ReportCategory = ReportCategory(
        title = response.title,
        reportItems = response.listReport?.map { ReportCategoryItem(icon = it.icon, reportName = it.title) }
    )
}
