/*
 * Renders each ledger entry as one report row. The row gets the remark (empty when null), a
 * two-line text with the wallet and time on the first line and the credit and debit amounts on the
 * second, a null, and the balance text.
 */
package com.ri.rechargeportal.presentation.accountledger.adapter

import com.ri.rechargeportal.domain.accountLedger.model.AccountLedgerItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter

/** The ledger's balance movements, each with the wallet's balance after it. */
class AccountLedgerAdapter : ReportRowsAdapter<AccountLedgerItem>() {

    override fun bind(row: RowHolder, item: AccountLedgerItem) {
        row.show(
            item.remark.orEmpty(),
            "${item.wallet} wallet - ${item.createdDateTime}\nCredit : ₹ ${item.credit}  Debit : ₹ ${item.debit}",
            null, "Balance : ₹ ${item.balance}"
        )
        row.actions()
    }
}
