package com.ri.rechargeportal.domain.complain.model

/** A complaint on a recharge; the pending and the solved lists both use it. */
data class SolvedComplainsDataItem(
    val id: String?,
    val message: String?,
    val adminMessage: String?,
    val status: String?,
    val firmName: String?,
    val rechargeId: String?,
    val operatorName: String?,
    val rechargeNumber: String?,
    val amount: String?,
    val rechargeCreatedDate: String?,
    val rechargeUpdatedDate: String?,
    val solvedCreatedDate: String?
)

data class Complains(
    val status: String?,
    val message: String?,
    val complains: List<SolvedComplainsDataItem>?
)
