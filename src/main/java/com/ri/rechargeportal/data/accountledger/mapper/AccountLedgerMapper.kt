/*
 * Turns a report list response into the account ledger domain model. Status and message are
 * copied, and each non-null row becomes an AccountLedgerItem with its date, wallet, remark,
 * credit, debit and balance. A null data list stays null, and null rows are dropped.
 */
package com.ri.rechargeportal.data.accountledger.mapper

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.domain.accountLedger.model.AccountLedgerComponent
import com.ri.rechargeportal.domain.accountLedger.model.AccountLedgerItem

class AccountLedgerMapper {

    fun map(response: ReportListResponse) = AccountLedgerComponent(
        status = response.status,
        message = response.message,
        accountLedger = response.data?.filterNotNull()?.map {
            AccountLedgerItem(
                createdDateTime = it.createdDateTime,
                wallet = it.wallet,
                remark = it.remark,
                credit = it.credit,
                debit = it.debit,
                balance = it.balance
            )
        }
    )
}
