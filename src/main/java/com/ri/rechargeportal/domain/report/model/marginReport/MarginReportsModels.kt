package com.ri.rechargeportal.domain.report.model.marginReport

data class MarginReportsComponent(
    val status: String?,
    val message: String?,
    val marginReport: List<MarginReportsItem>?
)

/** One operator's successful recharges in the period and the margin earned on them. */
data class MarginReportsItem(
    val operatorName: String?,
    val totalRecharge: String?,
    val totalAmount: String?,
    val totalMargin: String?
)
