/*
 * Parsed shapes of the move-to-bank answers: charges, saved accounts, payout banks, payout result
 * and plain account actions. Every field is a nullable string defaulting to null.
 */
package com.ri.rechargeportal.data.moveToBank.model

class PayoutChargesResponse(
    val status: String? = null,
    val message: String? = null,
    val data: PayoutChargesResponseData? = null,
)

/**
 * Charge amounts arrive as strings, split by transfer mode and a 25000 boundary; the mapper keeps
 * them as strings.
 */
class PayoutChargesResponseData(
    val bankAccountAddCharge: String? = null,
    val impsLessThan25000: String? = null,
    val impsGreaterThan25000: String? = null,
    val neftLessThan25000: String? = null,
    val neftGreaterThan25000: String? = null,
)

/**
 * Both the list and its entries may be null; MyBankAccountsMapper drops null entries.
 */
class MyBankAccountsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<UserBankAccountResponseItem?>? = null,
)

class UserBankAccountResponseItem(
    val userBankId: String? = null,
    val bankName: String? = null,
    val accountHolderName: String? = null,
    val accountNumber: String? = null,
    val ifscCode: String? = null,
    val accountType: String? = null,
    val status: String? = null,
)

class PayoutAllBanksResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<PayoutBankResponseItem?>? = null,
)

class PayoutBankResponseItem(
    val id: String? = null,
    val bankName: String? = null,
)

class PlacePayoutRequestResponse(
    val status: String? = null,
    val message: String? = null,
    val data: PlacePayoutRequestResponseData? = null,
)

/**
 * Holds only the transaction id, which PlacePayoutRequestMapper lifts to the top level of the
 * result.
 */
class PlacePayoutRequestResponseData(
    val transactionId: String? = null,
)

class BankAccountActionResponse(
    val status: String? = null,
    val message: String? = null,
)
