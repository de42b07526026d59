/*
 * One entry of a ReportCategory's reportItems: an icon number and report name.
 */
package com.ri.rechargeportal.domain.report.model

data class ReportCategoryItem(
    val icon: Int?,
    val reportName: String?
)
