/*
 * Models a details lookup: CheckDetailsResult carries a status and message plus a nullable
 * CheckDetails made of five nullable strings.
 */
package com.ri.rechargeportal.domain.operators.model.checkDetails

data class CheckDetails(
    val name: String?,
    val balance: String?,
    val plan: String?,
    val monthlyRecharge: String?,
    val nextRechargeDate: String?
)

data class CheckDetailsResult(
    val status: String?,
    val message: String?,
    val checkDetails: CheckDetails?
)
