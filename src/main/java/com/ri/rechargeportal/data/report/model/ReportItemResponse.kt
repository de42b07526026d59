package com.ri.rechargeportal.data.report.model

/** One report entry: its drawable resource id and its display title. */
data class ReportItemResponse(
    val icon: Int?,
    val title: String?
)
