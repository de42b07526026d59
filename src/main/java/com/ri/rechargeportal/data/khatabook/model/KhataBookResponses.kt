/*
 * Reply shapes for the KhataBook endpoints. Each wraps a nullable list of nullable entries with
 * status and message, every property defaults to null, and every amount, balance and percentage is
 * kept as a string.
 */
package com.ri.rechargeportal.data.khatabook.model

class KhataBookUsersResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<KhataBookUserResponseItem?>? = null,
)

/**
 * id is what KhataBookUsersMapper keys on, so an entry without it never reaches the domain list.
 */
class KhataBookUserResponseItem(
    val id: String? = null,
    val firmName: String? = null,
    val mobileNo: String? = null,
    val email: String? = null,
    val userType: String? = null,
    val balanceRecharge: String? = null,
    val balanceUtility: String? = null,
    val balanceOutstanding: String? = null,
    val balanceOutstandingLimit: String? = null,
    val slabName: String? = null,
    val upfrontMargin: String? = null,
)

class CreditLedgerResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<CreditLedgerResponseItem?>? = null,
)

/**
 * Ledger rows carry no id, so the mapper keeps any row that is not itself null.
 */
class CreditLedgerResponseItem(
    val date: String? = null,
    val firmName: String? = null,
    val remark: String? = null,
    val credit: String? = null,
    val debit: String? = null,
    val balance: String? = null,
)

class CreditHistoryResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<CreditHistoryResponseItem?>? = null,
)

/**
 * amount, upfrontAmount and totalAmount arrive as separate strings, and nothing downstream in
 * these mappers checks that they agree.
 */
class CreditHistoryResponseItem(
    val date: String? = null,
    val firmName: String? = null,
    val entryMode: String? = null,
    val balanceType: String? = null,
    val amount: String? = null,
    val upfrontAmount: String? = null,
    val totalAmount: String? = null,
    val remark: String? = null,
)

class AutoCreditResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<AutoCreditResponseItem?>? = null,
)

/**
 * Entries without an id are dropped by AutoCreditMapper, and userType is renamed there to
 * usertype.
 */
class AutoCreditResponseItem(
    val id: String? = null,
    val firmName: String? = null,
    val userType: String? = null,
    val type: String? = null,
    val value: String? = null,
    val creditAmount: String? = null,
    val upfrontPercentage: String? = null,
)
