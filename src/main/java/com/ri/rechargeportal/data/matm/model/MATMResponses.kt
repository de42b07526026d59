/*
 * Parsed MATM answers: status/message envelopes, some with a data block, all fields nullable
 * strings defaulting to null.
 */
package com.ri.rechargeportal.data.matm.model

/** Answer of the service activation and of the device result report. */
class MATMStatusResponse(
    val status: String? = null,
    val message: String? = null,
)

/**
 * Shared by the balance and withdrawal calls; only the withdrawal mapper reads amount.
 */
class MATMTransactionResponse(
    val status: String? = null,
    val message: String? = null,
    val data: MATMTransactionResponseData? = null,
)

class MATMTransactionResponseData(
    val matmID: String? = null,
    val provider: String? = null,
    val merchantId: String? = null,
    val mobileNumber: String? = null,
    val amount: String? = null,
)

class MATMTransactionDetailsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: MATMTransactionDetailsResponseData? = null,
)

/**
 * Per-transaction details read by MATMTransactionDetailsMapper; status here belongs to the
 * transaction, not the envelope.
 */
class MATMTransactionDetailsResponseData(
    val matmID: String? = null,
    val transactionType: String? = null,
    val mobileNumber: String? = null,
    val cardName: String? = null,
    val cardType: String? = null,
    val amount: String? = null,
    val balance: String? = null,
    val rrn: String? = null,
    val txId: String? = null,
    val status: String? = null,
    val date: String? = null,
)
