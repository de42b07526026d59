/*
 * Holds four nullable fields read from JSON, with Moshi asked to generate its adapter.
 */
package com.ri.rechargeportal.domain.dashboard.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OtherServicePanCardDetails(
    val access: String?,
    val charge: Double?,
    val status: String?,
    val panType: String?,
)
