package com.ri.rechargeportal.domain.operators.model.recharge

/** A recharge or bill payment request; sent as the JSON body of "recharge". */
data class MakeRecharge(
    val mobileno: String?,
    val amount: String?,
    val operatorid: String?,
    val type: String?,
    val circle: String?,
    val sp_key: String?,
    val optional1: String?,
    val optional2: String?,
    val optional3: String?,
    val tpin: String?
)

data class MakeRechargeResult(
    val status: String?,
    val message: String?,
    val rechargeId: String?,
    val amount: String?,
    val encData: String?
)
