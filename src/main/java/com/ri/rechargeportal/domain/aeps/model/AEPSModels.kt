/*
 * Models the AEPS flows: details for two services, activation replies, the bank list to choose
 * from, four request shapes that share customer, bank, location and fingerprint fields, and a
 * transaction reply plus its detailed form, which share aepsID.
 */
package com.ri.rechargeportal.domain.aeps.model

/** The AEPS1 service as the dashboard's service list gives it; `both` is the Aadhaar pay charge. */
data class AEPS1ServiceDetails(
    val access: String?,
    val charge: Double?,
    val status: String?,
    val aepsId: String?,
    val provider: String?,
    val both: Double?,
)

/**
 * Same fields as AEPS1ServiceDetails, kept as a separate type for the second service.
 */
data class AEPS2ServiceDetails(
    val access: String?,
    val charge: Double?,
    val status: String?,
    val aepsId: String?,
    val provider: String?,
    val both: Double?,
)

data class AEPSServiceActivation(
    val status: String?,
    val message: String?,
)

data class AEPSBankListDataItem(
    val id: String?,
    val name: String?,
    val iinNo: String?,
)

data class AEPSBankListData(
    val bankList: List<AEPSBankListDataItem>?,
)

/**
 * Data is declared non-null here, while the bankList inside it may still be null.
 */
data class AEPSBankList(
    val status: String?,
    val message: String?,
    val data: AEPSBankListData,
)

/** Withdrawal request; the fingerprint is the PID block that the capture service returned. */
data class AEPSWithdrawMoneyBalanceRequest(
    val mobileNumber: String?,
    val adharNumber: String?,
    val bankId: String?,
    val latitude: String?,
    val longitude: String?,
    val fingerprint: String?,
    val amount: String?,
    val aepsType: String?,
    val bankName: String?,
)

/**
 * Same fields as AEPSWithdrawMoneyBalanceRequest, in the same order.
 */
data class AEPSAdharPayRequest(
    val mobileNumber: String?,
    val adharNumber: String?,
    val bankId: String?,
    val latitude: String?,
    val longitude: String?,
    val fingerprint: String?,
    val amount: String?,
    val aepsType: String?,
    val bankName: String?,
)

/**
 * Balance enquiry request: the withdrawal fields without amount.
 */
data class AEPSBalanceRequest(
    val mobileNumber: String?,
    val adharNumber: String?,
    val bankId: String?,
    val latitude: String?,
    val longitude: String?,
    val fingerprint: String?,
    val aepsType: String?,
    val bankName: String?,
)

/**
 * Same fields as AEPSBalanceRequest; a mini statement carries no amount either.
 */
data class AEPSMiniStatementRequest(
    val mobileNumber: String?,
    val adharNumber: String?,
    val bankId: String?,
    val latitude: String?,
    val longitude: String?,
    val fingerprint: String?,
    val aepsType: String?,
    val bankName: String?,
)

/** The answer to a withdrawal, balance enquiry, mini statement or Aadhaar pay. */
data class AEPSTransactionData(
    val aepsID: String?,
)

data class AEPSTransaction(
    val status: String?,
    val message: String?,
    val data: AEPSTransactionData?,
)

data class AEPSMiniStatementItem(
    val date: String?,
    val type: String?,
    val amount: String?,
    val narration: String?,
)

/**
 * Every value is a string, amount and balance included, and miniStatement holds the
 * AEPSMiniStatementItem rows, which are also all strings.
 */
data class AEPSTransactionDetailsData(
    val aepsID: String?,
    val transactionType: String?,
    val aadhaarNumber: String?,
    val mobileNumber: String?,
    val bankName: String?,
    val amount: String?,
    val balance: String?,
    val bankRRN: String?,
    val status: String?,
    val date: String?,
    val miniStatement: List<AEPSMiniStatementItem>?,
)

data class AEPSTransactionDetails(
    val status: String?,
    val message: String?,
    val data: AEPSTransactionDetailsData?,
)
