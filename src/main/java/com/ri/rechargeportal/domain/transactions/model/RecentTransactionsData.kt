package com.ri.rechargeportal.domain.transactions.model

/** One recharge in the recent transactions list, with the margins of the user's chain. */
data class RecentTransactionsData(
    val rechargeId: String?,
    val rechargeNumber: String?,
    val rechargeType: String?,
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
    val repeatRechargeParsed: RepeatRechargeParsed?,
    val extraParamsList: List<ExtraParam>
)

/** A bill-payment field the recharge was made with: form key and the value entered. */
data class ExtraParam(
    val key: String?,
    val value: String?
)

data class RecentTransactions(
    val status: String?,
    val message: String?,
    val transactions: List<RecentTransactionsData>?
)

data class CountryData(
    val name: String?,
    val code: String?,
    val dialCode: String?,
    val flag: String?
)
