/*
 * Wraps each credit ledger repository in its own use case that forwards the arguments in order and
 * returns the repository's result unchanged. None of them validates, maps or catches errors, so
 * status handling and thrown failures stay with the repository and the caller. Return types are
 * inferred from the repository methods, so changing a repository's return type changes the use
 * case's too.
 */
package com.ri.rechargeportal.domain.khatabook.usecase

import com.ri.rechargeportal.domain.khatabook.repository.AutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.ChangeCreditLimitRepository
import com.ri.rechargeportal.domain.khatabook.repository.CreditRepaymentRepository
import com.ri.rechargeportal.domain.khatabook.repository.DeleteAutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.GiveCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditHistoryRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditLedgerRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookUsersRepository
import com.ri.rechargeportal.domain.khatabook.repository.SaveAutoCreditRepository

class GetKhataBookUsersUseCase(private val repository: KhataBookUsersRepository) {
    suspend fun getKhataBookUsers() = repository.getKhataBookUsers()
}

/**
 * Gives credit to a user; the result is the repository's ActionResult.
 */
class GetGiveCreditUseCase(private val repository: GiveCreditRepository) {
    /**
     * amount comes before upFrontMargin, and both are strings, so keep the order matched with the
     * repository.
     */
    suspend fun giveCredit(userId: String, balanceType: String, amount: String, upFrontMargin: String, remark: String, tPin: String) =
        repository.giveCredit(userId, balanceType, amount, upFrontMargin, remark, tPin)
}

/**
 * Records a user's repayment of credit through the repository.
 */
class GetCreditRePaymentUseCase(private val repository: CreditRepaymentRepository) {
    suspend fun creditRepayment(userId: String, amount: String, remark: String, tPin: String) =
        repository.creditRepayment(userId, amount, remark, tPin)
}

/**
 * Changes a user's credit limit; the new limit and tPin are passed through as strings.
 */
class GetChangeCreditLimitUseCase(private val repository: ChangeCreditLimitRepository) {
    suspend fun changeCreditLimit(userId: String, newLimit: String, tPin: String) =
        repository.changeCreditLimit(userId, newLimit, tPin)
}

class GetKhataBookCreditLedgerUseCase(private val repository: KhataBookCreditLedgerRepository) {
    /**
     * A null userId passes through to the repository unchanged.
     */
    suspend fun getCreditLedger(fromDate: String, toDate: String, userId: String?) =
        repository.getCreditLedger(fromDate, toDate, userId)
}

/**
 * Loads credit history filtered by dates, entry mode, user and entry type, one page at a time.
 */
class GetKhataBookCreditHistoryUseCase(private val repository: KhataBookCreditHistoryRepository) {
    /**
     * skip and limit are forwarded as Ints without any range check here.
     */
    suspend fun getCreditHistory(
        fromDate: String, toDate: String, entryMode: String, userId: String, entryType: String, skip: Int, limit: Int
    ) = repository.getCreditHistory(fromDate, toDate, entryMode, userId, entryType, skip, limit)
}

/**
 * Returns the auto-credit rules straight from the repository.
 */
class GetAutoCreditUseCase(private val repository: AutoCreditRepository) {
    suspend fun getAutoCredit() = repository.getAutoCredit()
}

/**
 * Saves an auto-credit rule for a user; type and value together say when the credit fires.
 */
class GetSaveAutoCreditUseCase(private val repository: SaveAutoCreditRepository) {
    suspend fun saveAutoCredit(userId: String, type: String, value: String, creditAmount: String, upFrontMargin: String, tPin: String) =
        repository.saveAutoCredit(userId, type, value, creditAmount, upFrontMargin, tPin)
}

/**
 * Deletes an auto-credit rule by its id only; no tPin is sent for this action.
 */
class GetDeleteAutoCreditUseCase(private val repository: DeleteAutoCreditRepository) {
    suspend fun deleteAutoCredit(autoCreditId: String) = repository.deleteAutoCredit(autoCreditId)
}
