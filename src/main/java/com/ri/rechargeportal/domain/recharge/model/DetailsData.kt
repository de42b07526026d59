package com.ri.rechargeportal.domain.recharge.model

/** One labelled row of a recharge's details, e.g. "Amount" / "199". */
data class DetailsData(
    val title: String?,
    val value: String?
)

data class RechargeTransactionDetails(
    val status: String?,
    val message: String?,
    val serviceType: String?,
    val rechargeStatus: String?,
    val cashback: String?,
    val details: List<DetailsData>?
)
