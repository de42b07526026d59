/*
 * Data holders for micro-ATM flows: service details, the server replies that carry what the device
 * app needs for a balance enquiry or a withdrawal, the report of the device's result, and a stored
 * transaction's details. Each reply wraps its data with status and message.
 */
package com.ri.rechargeportal.domain.matm.model

/**
 * charge is a Double, unlike the string amounts elsewhere in this file.
 */
data class MATMServiceDetails(
    val access: String?,
    val charge: Double?,
    val status: String?,
    val provider: String?,
)

/** What the micro-ATM device app needs for a balance enquiry. */
data class MATMBalanceData(
    val matmID: String?,
    val provider: String?,
    val merchantId: String?,
    val mobileNumber: String?,
)

/**
 * data may be null even when status is set, so check it before starting the device app.
 */
data class MATMBalance(
    val status: String?,
    val message: String?,
    val data: MATMBalanceData?,
)

/** What the micro-ATM device app needs for a cash withdrawal. */
data class MATMWithdrawMoneyData(
    val matmID: String?,
    val provider: String?,
    val merchantId: String?,
    val mobileNumber: String?,
    val amount: String?,
)

/**
 * Same shape as MATMBalance, with an amount added to its data.
 */
data class MATMWithdrawMoney(
    val status: String?,
    val message: String?,
    val data: MATMWithdrawMoneyData?,
)

/** The device app's result, reported back to the server. */
data class MATMIntentRequest(
    val matmMerchantLogId: String?,
    val cardName: String?,
    val balanceAmount: String?,
    val rrn: String?,
    val cardType: String?,
    val status: Boolean?,
    val response: String?,
    val txId: String?,
    val transactionAmount: String?,
)

/**
 * amount and balance are the server's strings; parse before any arithmetic.
 */
data class MATMTransactionDetailsData(
    val matmID: String?,
    val transactionType: String?,
    val mobileNumber: String?,
    val cardName: String?,
    val cardType: String?,
    val amount: String?,
    val balance: String?,
    val rrn: String?,
    val txId: String?,
    val status: String?,
    val date: String?,
)

/**
 * Wraps one transaction's details with the reply's status and message.
 */
data class MATMTransactionDetails(
    val status: String?,
    val message: String?,
    val data: MATMTransactionDetailsData?,
)
