/*
 * Declares one suspending interface for each credit ledger operation. Reading users, the ledger,
 * credit history and auto-credit rules returns a KhataBookList, while giving credit, repayment,
 * changing the limit and saving or deleting a rule return an ActionResult.
 */
package com.ri.rechargeportal.domain.khatabook.repository

import com.ri.rechargeportal.domain.khatabook.model.AutoCreditDataItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditHistoryItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditLedgerItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookList
import com.ri.rechargeportal.domain.khatabook.model.KhataBookUsersItem
import com.ri.rechargeportal.domain.users.model.ActionResult

interface KhataBookUsersRepository {
    suspend fun getKhataBookUsers(): KhataBookList<KhataBookUsersItem>
}

/**
 * Amount and upfront margin are strings next to each other, so a swapped argument would still
 * compile; tPin goes with the call.
 */
interface GiveCreditRepository {
    suspend fun giveCredit(
        userId: String, balanceType: String, amount: String, upFrontMargin: String, remark: String, tPin: String
    ): ActionResult
}

interface CreditRepaymentRepository {
    /**
     * Repayment carries no balance type or margin, only amount, remark and tPin.
     */
    suspend fun creditRepayment(userId: String, amount: String, remark: String, tPin: String): ActionResult
}

interface ChangeCreditLimitRepository {
    suspend fun changeCreditLimit(userId: String, newLimit: String, tPin: String): ActionResult
}

interface KhataBookCreditLedgerRepository {
    /**
     * userId is nullable only here, so the ledger can be asked for without naming a user.
     */
    suspend fun getCreditLedger(fromDate: String, toDate: String, userId: String?): KhataBookList<KhataBookCreditLedgerItem>
}

interface KhataBookCreditHistoryRepository {
    /**
     * skip and limit are Ints here, while other features page with strings.
     */
    suspend fun getCreditHistory(
        fromDate: String, toDate: String, entryMode: String, userId: String, entryType: String, skip: Int, limit: Int
    ): KhataBookList<KhataBookCreditHistoryItem>
}

interface AutoCreditRepository {
    suspend fun getAutoCredit(): KhataBookList<AutoCreditDataItem>
}

interface SaveAutoCreditRepository {
    suspend fun saveAutoCredit(
        userId: String, type: String, value: String, creditAmount: String, upFrontMargin: String, tPin: String
    ): ActionResult
}

/**
 * The only write operation here that takes no tPin, just the rule id.
 */
interface DeleteAutoCreditRepository {
    suspend fun deleteAutoCredit(autoCreditId: String): ActionResult
}
