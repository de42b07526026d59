/*
 * Pairs an operator id with a margin, both non-null strings, which Moshi maps to the JSON keys
 * OperatorId and Margin.
 */
package com.ri.rechargeportal.domain.packages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarginRequestItem(

    @Json(name = "OperatorId")
    val operatorId: String,

    @Json(name = "Margin")
    val margin: String
)
