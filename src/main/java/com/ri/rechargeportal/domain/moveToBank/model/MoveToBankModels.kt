/*
 * Data holders for moving balance to a bank: payout charges, the user's saved accounts, the bank
 * list used when adding one, and the results of placing a payout. Each reply wraps its data with
 * status and message.
 */
package com.ri.rechargeportal.domain.moveToBank.model

/** Payout charge table: the bank-account add charge and the IMPS/NEFT charges below and from 25000. */
data class PayoutChargesData(
    val bankAccountAddCharge: String? = null,
    val impsLessThan25000: String? = null,
    val impsGreaterThan25000: String? = null,
    val neftLessThan25000: String? = null,
    val neftGreaterThan25000: String? = null,
)

/**
 * data is nullable, so a charge table may be missing from a reply.
 */
data class PayoutChargesResult(
    val status: String? = null,
    val message: String? = null,
    val data: PayoutChargesData? = null,
)

/**
 * userBankId is the only non-null field, so each saved account has an id to act on.
 */
data class UserBankAccountsDataItem(
    val userBankId: String,
    val bankName: String? = null,
    val accountHolderName: String? = null,
    val accountNumber: String? = null,
    val ifscCode: String? = null,
    val accountType: String? = null,
    val status: String? = null,
)

/**
 * The account list is nested one level deeper than the bank list in PayoutAllBanksResult.
 */
data class MyBankAccountsData(
    val userBankAccounts: List<UserBankAccountsDataItem>? = null,
)

data class MyBankAccountsResult(
    val status: String? = null,
    val message: String? = null,
    val data: MyBankAccountsData? = null,
)

data class PayoutAllBanksDataItem(
    val id: String? = null,
    val bankName: String? = null,
)

/**
 * data is a bare list here, not wrapped in an object as in MyBankAccountsResult.
 */
data class PayoutAllBanksResult(
    val status: String? = null,
    val message: String? = null,
    val data: List<PayoutAllBanksDataItem>? = null,
)

/**
 * message defaults to an empty string rather than null, so it can be shown without a null check;
 * transactionId stays nullable.
 */
data class PlacePayoutRequestResult(
    val status: String? = null,
    val message: String = "",
    val transactionId: String? = null,
)

/** Outcome of adding or deleting a bank account. */
data class BankAccountActionResult(
    val status: String? = null,
    val message: String = "",
)
