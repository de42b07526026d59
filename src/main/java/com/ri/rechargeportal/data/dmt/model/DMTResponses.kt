/*
 * Payload shapes carried in the data field of DMTResponse. Every property is nullable, and
 * amounts, limits and flags stay strings, so mappers and screens decide how to treat missing or
 * unparsable values.
 */
package com.ri.rechargeportal.data.dmt.model

/** The money-transfer endpoints' answer: `{"status", "message", "data"}`. */
data class DMTResponse<T>(
    val status: String?,
    val message: String?,
    val data: T?,
)

data class RemitterDetailsResponse(
    val name: String?,
    val mobile: String?,
    val limit: String?,
    val kycWadhValue: String?,
)

data class RegisterRemitterWithKYCResponse(
    val otpRefId: String?,
    val eKycRefId: String?,
)

data class RegisterRemitterWithOTPResponse(
    val otpRefId: String?,
)

/**
 * isVerified is a string, not a boolean, so any check on it compares text.
 */
data class BeneficiaryResponse(
    val beneficiaryID: String?,
    val beneficiaryName: String?,
    val accountNo: String?,
    val bankID: String?,
    val bankName: String?,
    val ifscCode: String?,
    val txnType: String?,
    val isVerified: String?,
)

/**
 * The bank list sits one level down, so a reader goes through data and then dmtBanks, and either
 * may be null.
 */
data class DMTBanksResponse(
    val dmtBanks: List<DMTBankResponse>?,
)

data class DMTBankResponse(
    val id: String?,
    val bankName: String?,
    val ifscCode: String?,
)

data class VerifyBeneficiaryResponse(
    val accountOwnerName: String?,
)

data class RegisterBeneficiaryResponse(
    val otpRefId: String?,
)

data class DMTMarginResponse(
    val calculatedMargin: String?,
)

data class DMTTransferOTPResponse(
    val otpRefId: String?,
)

/**
 * A transfer answer holds a list of transaction entries, each with its own amount and status,
 * separate from the envelope's status.
 */
data class DMTTransferResponse(
    val transactionsList: List<DMTTransferTransactionResponse>?,
)

data class DMTTransferTransactionResponse(
    val encryptedId: String?,
    val amount: String?,
    val status: String?,
)

/**
 * amount and charge arrive as separate strings, and no total is computed here.
 */
data class DMTTransactionDetailsResponse(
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
