/*
 * Response shapes of the transaction endpoints. Every field is nullable, so callers must handle a
 * missing status, message or list.
 */
package com.ri.rechargeportal.data.transactions.model

import com.ri.rechargeportal.domain.transactions.model.CountryData

/**
 * Carries only status and message, because the complaint call returns no data.
 */
data class MakeComplainResponse(val status: String?, val message: String?)

data class CountriesResponse(val status: String?, val message: String?, val data: List<CountryData>?)

/**
 * Its items go through RecentTransactionMapper, which decodes each repeatRecharge text.
 */
data class RecentTransactionsResponse(val status: String?, val message: String?, val data: List<RecentTransactionItem>?)

/** A recent recharge as the server sends it; repeatRecharge is a JSON text (RepeatRechargeParsed). */
data class RecentTransactionItem(
    val rechargeId: String?,
    val rechargeNumber: String?,
    val operatorName: String?,
    val amount: String?,
    val status: String?,
    val operatorRef: String?,
    val userBalance: String?,
    val cashback: String?,
    val createdDate: String?,
    val updatedDate: String?,
    val makeComplain: String?,
    val usertype: String?,
    val firmName: String?,
    val retailerMargin: String?,
    val distributorMargin: String?,
    val masterDistributorMargin: String?,
    val apiMargin: String?,
    val parentName1: String?,
    val parentType1: String?,
    val parentName2: String?,
    val parentType2: String?,
    val repeatRecharge: String?
)
