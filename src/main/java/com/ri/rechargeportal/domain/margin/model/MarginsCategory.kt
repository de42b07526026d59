package com.ri.rechargeportal.domain.margin.model

/** The signed-in user's own margins on one operator category (Mobile, DTH, …). */
data class MarginsCategory(
    val category: String? = null,
    val margins: List<Margin>? = null
)

data class Margin(
    val operatorName: String? = null,
    val margin: String? = null,
    val surcharge: String? = null
)
