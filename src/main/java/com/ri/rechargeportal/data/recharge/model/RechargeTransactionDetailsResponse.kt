/*
 * Shapes of the recharge transaction details response: an outer status and message wrapping an
 * optional data object.
 */
package com.ri.rechargeportal.data.recharge.model

import com.ri.rechargeportal.domain.recharge.model.DetailsData

data class RechargeTransactionDetailsResponse(val status: String?, val message: String?, val data: RechargeTransactionDetailsData?)

data class RechargeTransactionDetailsData(
    val serviceType: String?,
    val rechargeStatus: String?,
    val cashback: String?,
    val details: List<DetailsData>?
)
