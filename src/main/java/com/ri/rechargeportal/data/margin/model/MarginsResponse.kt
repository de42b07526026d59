/*
 * Shapes of the margins answer: categories holding per-operator margin and surcharge strings,
 * where lists and their entries may be null.
 */
package com.ri.rechargeportal.data.margin.model

class MarginsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<MarginsCategoryResponseItem?>? = null,
)

class MarginsCategoryResponseItem(
    val category: String? = null,
    val margins: List<MarginResponseItem?>? = null,
)

class MarginResponseItem(
    val operatorName: String? = null,
    val margin: String? = null,
    val surcharge: String? = null,
)
