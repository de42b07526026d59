/*
 * Response shapes for AEPS calls: plain status replies, the bank list, the transaction id reply,
 * and the full transaction details with mini statement lines. Every field defaults to null, so a
 * missing field stays null, and the list types also allow null entries that the mappers drop.
 */
package com.ri.rechargeportal.data.aeps.model

/** Answer of the merchant registration and the daily merchant verification. */
class AEPSStatusResponse(
    val status: String? = null,
    val message: String? = null,
)

class AEPSServiceActivationResponse(
    val status: String? = null,
    val message: String? = null,
)

class AEPSBankListResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<AEPSBankResponseItem?>? = null,
)

class AEPSBankResponseItem(
    val id: String? = null,
    val bankName: String? = null,
    val iinNo: String? = null,
)

/**
 * One shape for the transaction replies; data holds only the stored transaction's aepsID.
 */
class AEPSTransactionResponse(
    val status: String? = null,
    val message: String? = null,
    val data: AEPSTransactionResponseData? = null,
)

class AEPSTransactionResponseData(
    val aepsID: String? = null,
)

class AEPSTransactionDetailsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: AEPSTransactionDetailsResponseData? = null,
)

/**
 * miniStatement is a list of nullable lines; the details mapper drops the null ones.
 */
class AEPSTransactionDetailsResponseData(
    val aepsID: String? = null,
    val transactionType: String? = null,
    val aadhaarNumber: String? = null,
    val mobileNumber: String? = null,
    val bankName: String? = null,
    val amount: String? = null,
    val balance: String? = null,
    val bankRRN: String? = null,
    val status: String? = null,
    val date: String? = null,
    val miniStatement: List<AEPSMiniStatementResponseItem?>? = null,
)

class AEPSMiniStatementResponseItem(
    val date: String? = null,
    val type: String? = null,
    val amount: String? = null,
    val narration: String? = null,
)
