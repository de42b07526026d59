/*
 * Models offers: ROffers pairs a status and message with a nullable list of entries, each holding
 * an amount and a description.
 */
package com.ri.rechargeportal.domain.operators.model.roffer

data class ROfferDataItem(
    val amount: String?,
    val description: String?
)

data class ROffers(
    val status: String?,
    val message: String?,
    val offers: List<ROfferDataItem>?
)
