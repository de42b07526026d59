/*
 * Turns the four KhataBook replies into KhataBookList values, each keeping status and message. The
 * users and auto-credit mappers drop entries whose id is null as well as null entries, while the
 * ledger and history mappers drop only null entries. In every mapper a null data list stays null
 * rather than becoming empty.
 */
package com.ri.rechargeportal.data.khatabook.mapper

import com.ri.rechargeportal.data.khatabook.model.AutoCreditResponse
import com.ri.rechargeportal.data.khatabook.model.CreditHistoryResponse
import com.ri.rechargeportal.data.khatabook.model.CreditLedgerResponse
import com.ri.rechargeportal.data.khatabook.model.KhataBookUsersResponse
import com.ri.rechargeportal.domain.khatabook.model.AutoCreditDataItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditHistoryItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditLedgerItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookList
import com.ri.rechargeportal.domain.khatabook.model.KhataBookUsersItem

class KhataBookUsersMapper {
    /**
     * An entry survives only with a non-null id. For example, [null, {id=null}, {id="7"}] yields
     * one item, with id "7".
     */
    fun map(response: KhataBookUsersResponse) = KhataBookList(
        status = response.status,
        message = response.message,
        list = response.data?.mapNotNull { item ->
            item?.id?.let {
                // email is renamed userEmail, and a null balanceOutstanding becomes "0", so that
                // field is never null in the item. The other balances stay nullable.
                KhataBookUsersItem(
                    id = it,
                    firmName = item.firmName,
                    mobileNo = item.mobileNo,
                    userEmail = item.email,
                    userType = item.userType,
                    balanceRecharge = item.balanceRecharge,
                    balanceUtility = item.balanceUtility,
                    balanceOutstanding = item.balanceOutstanding ?: "0",
                    balanceOutstandingLimit = item.balanceOutstandingLimit,
                    slabName = item.slabName,
                    upfrontMargin = item.upfrontMargin
                )
            }
        }
    )
}

class KhataBookCreditLedgerMapper {
    /**
     * Ledger rows have no id, so every non-null row is kept even if all its fields are null.
     */
    fun map(response: CreditLedgerResponse) = KhataBookList(
        status = response.status,
        message = response.message,
        list = response.data?.filterNotNull()?.map {
            // Each ledger field is copied by name, with credit, debit and balance left as the
            // strings received.
            KhataBookCreditLedgerItem(
                date = it.date, firmName = it.firmName, remark = it.remark,
                credit = it.credit, debit = it.debit, balance = it.balance
            )
        }
    )
}

class KhataBookCreditHistoryMapper {
    fun map(response: CreditHistoryResponse) = KhataBookList(
        status = response.status,
        message = response.message,
        list = response.data?.filterNotNull()?.map {
            // History entries are copied field by field; amount, upfrontAmount and totalAmount are
            // not recomputed or checked against each other.
            KhataBookCreditHistoryItem(
                date = it.date, firmName = it.firmName, entryMode = it.entryMode, balanceType = it.balanceType,
                amount = it.amount, upfrontAmount = it.upfrontAmount, totalAmount = it.totalAmount, remark = it.remark
            )
        }
    )
}

class AutoCreditMapper {
    /**
     * Same id rule as the users mapper: null entries and entries without an id are dropped.
     */
    fun map(response: AutoCreditResponse) = KhataBookList(
        status = response.status,
        message = response.message,
        list = response.data?.mapNotNull { item ->
            item?.id?.let {
                // The reply's userType lands in the lower-case usertype field of
                // AutoCreditDataItem.
                AutoCreditDataItem(
                    id = it, firmName = item.firmName, usertype = item.userType, type = item.type,
                    value = item.value, creditAmount = item.creditAmount, upfrontPercentage = item.upfrontPercentage
                )
            }
        }
    )
}
