/*
 * Models for transfers: a DMTTransferOTPRequest yields an otpRefId, and a DMTTransferRequest
 * repeats the same eight fields plus the otp and that otpRefId. The transfer answers with its
 * transactions, each of which leads to a DMTTransactionDetailsData receipt, and DMTMarginData
 * carries the margin for an amount.
 */
package com.ri.rechargeportal.domain.dmt.model

/**
 * calculatedMargin is text, so parse it before showing or adding it.
 */
data class DMTMarginData(
    val calculatedMargin: String?,
)

data class DMTTransferOTPRequest(
    val remitterMobileNo: String?,
    val amount: String?,
    val beneficiaryEncryptedString: String?,
    val latitude: String?,
    val longitude: String?,
    val tPin: String?,
    val transferMode: String?,
    val dmtType: String?,
)

data class DMTTransferOTPData(
    val otpRefId: String?,
)

/**
 * The first eight fields match DMTTransferOTPRequest one for one; otp and otpRefId are the only
 * additions.
 */
data class DMTTransferRequest(
    val remitterMobileNo: String?,
    val amount: String?,
    val beneficiaryEncryptedString: String?,
    val latitude: String?,
    val longitude: String?,
    val tPin: String?,
    val transferMode: String?,
    val dmtType: String?,
    val otp: String?,
    val otpRefId: String?,
)

/**
 * transactionsList may be null or hold several entries, one per transaction the transfer made.
 */
data class DMTTransferData(
    val transactionsList: List<DMTTransferTransaction>?,
)

/** One transaction a transfer made; encryptedId opens its receipt. */
data class DMTTransferTransaction(
    val encryptedId: String?,
    val amount: String?,
    val status: String?,
)

/** What the receipt shows for one transfer. */
data class DMTTransactionDetailsData(
    val dmtId: String?,
    val status: String?,
    val amount: String?,
    val charge: String?,
    val date: String?,
    val remitterMobile: String?,
    val beneficiaryName: String?,
    val accountNo: String?,
    val bankName: String?,
    val ifscCode: String?,
    val transferMode: String?,
    val bankRefNo: String?,
)
