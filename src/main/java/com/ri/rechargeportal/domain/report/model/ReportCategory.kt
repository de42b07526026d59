package com.ri.rechargeportal.domain.report.model

/** A report group on the reports screen; isExpanded is the screen's open/closed state. */
data class ReportCategory(
    val title: String?,
    val reportItems: List<ReportCategoryItem>?,
    val isExpanded: Boolean = false
)
