package com.ri.rechargeportal.data.report.model

/** A titled group of report entries, built locally from the stored settings. */
data class ReportCategoryResponse(
    val title: String?,
    val listReport: List<ReportItemResponse>?
)
