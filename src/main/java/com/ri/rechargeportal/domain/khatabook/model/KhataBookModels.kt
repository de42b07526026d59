package com.ri.rechargeportal.domain.khatabook.model

/** A list the credit ledger screens load, with the server's status and message. */
data class KhataBookList<T>(
    val status: String? = null,
    val message: String? = null,
    val list: List<T>? = null
)

/** One of the signed-in user's users with their credit account: outstanding, limit and upfront margin (%). */
data class KhataBookUsersItem(
    val id: String,
    val firmName: String? = null,
    val mobileNo: String? = null,
    val userEmail: String? = null,
    val userType: String? = null,
    val balanceRecharge: String? = null,
    val balanceUtility: String? = null,
    val balanceOutstanding: String = "0",
    val balanceOutstandingLimit: String? = null,
    val slabName: String? = null,
    val upfrontMargin: String? = null
)

/** A ledger line: credit given (with its upfront) raises the balance, a repayment lowers it. */
data class KhataBookCreditLedgerItem(
    val date: String? = null,
    val firmName: String? = null,
    val remark: String? = null,
    val credit: String? = null,
    val debit: String? = null,
    val balance: String? = null
)

data class KhataBookCreditHistoryItem(
    val date: String? = null,
    val firmName: String? = null,
    val entryMode: String? = null,
    val balanceType: String? = null,
    val amount: String? = null,
    val upfrontAmount: String? = null,
    val totalAmount: String? = null,
    val remark: String? = null
)

/** A rule that credits a user automatically: at a time of day ("Time") or below a balance ("Balance"). */
data class AutoCreditDataItem(
    val id: String,
    val firmName: String? = null,
    val usertype: String? = null,
    val type: String? = null,
    val value: String? = null,
    val creditAmount: String? = null,
    val upfrontPercentage: String? = null
)
