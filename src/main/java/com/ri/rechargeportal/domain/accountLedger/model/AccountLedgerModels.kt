package com.ri.rechargeportal.domain.accountLedger.model

data class AccountLedgerComponent(
    val status: String?,
    val message: String?,
    val accountLedger: List<AccountLedgerItem>?
)

/** One balance movement; balance is the wallet's balance after it. */
data class AccountLedgerItem(
    val createdDateTime: String?,
    val wallet: String?,
    val remark: String?,
    val credit: String?,
    val debit: String?,
    val balance: String?
)
