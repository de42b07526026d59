/*
 * Repositories for the KhataBook screens, each a thin call into DashBoardApiService. Read
 * operations pass the raw reply to a mapper that returns a KhataBookList. Write operations —
 * giving credit, repayment, limit changes, and saving or deleting auto credit — reduce the
 * ActionResponse to an ActionResult through the shared toResult helper. Nothing catches
 * exceptions, so a failed call reaches the caller rather than becoming a result.
 */
package com.ri.rechargeportal.data.khatabook.repository

import com.ri.rechargeportal.data.khatabook.mapper.AutoCreditMapper
import com.ri.rechargeportal.data.khatabook.mapper.KhataBookCreditHistoryMapper
import com.ri.rechargeportal.data.khatabook.mapper.KhataBookCreditLedgerMapper
import com.ri.rechargeportal.data.khatabook.mapper.KhataBookUsersMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.users.model.ActionResponse
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.khatabook.model.AutoCreditDataItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditHistoryItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditLedgerItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookList
import com.ri.rechargeportal.domain.khatabook.model.KhataBookUsersItem
import com.ri.rechargeportal.domain.khatabook.repository.AutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.ChangeCreditLimitRepository
import com.ri.rechargeportal.domain.khatabook.repository.CreditRepaymentRepository
import com.ri.rechargeportal.domain.khatabook.repository.DeleteAutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.GiveCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditHistoryRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditLedgerRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookUsersRepository
import com.ri.rechargeportal.domain.khatabook.repository.SaveAutoCreditRepository
import com.ri.rechargeportal.domain.users.model.ActionResult

/**
 * Copies only status and message. Being private to this file, it gives every write repository here
 * the same conversion.
 */
private fun ActionResponse.toResult() = ActionResult(status, message)

class KhataBookUsersRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: KhataBookUsersMapper,
) : KhataBookUsersRepository {
    // Fetches the KhataBook user list; null entries and entries without an id are dropped by the
    // mapper.
    override suspend fun getKhataBookUsers(): KhataBookList<KhataBookUsersItem> = mapper.map(apiService.khataBookUsers())
}

class GiveCreditRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : GiveCreditRepository {
    /**
     * Six strings go out positionally in the order userId, balanceType, amount, upFrontMargin,
     * remark, tPin, which must match the API method; a swap compiles but sends the wrong fields.
     * tPin is forwarded as given, with no check here.
     */
    override suspend fun giveCredit(
        userId: String, balanceType: String, amount: String, upFrontMargin: String, remark: String, tPin: String
    ): ActionResult = apiService.giveCredit(userId, balanceType, amount, upFrontMargin, remark, tPin).toResult()
}

class CreditRepaymentRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : CreditRepaymentRepository {
    /**
     * The same positional rule applies to userId, amount, remark and tPin. amount is not parsed
     * here.
     */
    override suspend fun creditRepayment(userId: String, amount: String, remark: String, tPin: String): ActionResult =
        apiService.creditRepayment(userId, amount, remark, tPin).toResult()
}

class ChangeCreditLimitRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : ChangeCreditLimitRepository {
    /**
     * newLimit is sent as the caller's string; nothing here compares it with the current limit or
     * outstanding balance.
     */
    override suspend fun changeCreditLimit(userId: String, newLimit: String, tPin: String): ActionResult =
        apiService.changeCreditLimit(userId, newLimit, tPin).toResult()
}

class KhataBookCreditLedgerRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: KhataBookCreditLedgerMapper,
) : KhataBookCreditLedgerRepository {
    /**
     * userId is nullable here, but the API gets userId.orEmpty(), so a null becomes an empty
     * string and the argument is always present.
     */
    override suspend fun getCreditLedger(fromDate: String, toDate: String, userId: String?): KhataBookList<KhataBookCreditLedgerItem> =
        mapper.map(apiService.khataBookCreditLedger(fromDate, toDate, userId.orEmpty()))
}

class KhataBookCreditHistoryRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: KhataBookCreditHistoryMapper,
) : KhataBookCreditHistoryRepository {
    /**
     * skip and limit are Ints here and become strings for the API; for example, skip 40 and limit
     * 20 go out as "40" and "20". The other five filters pass through unchanged.
     */
    override suspend fun getCreditHistory(
        fromDate: String, toDate: String, entryMode: String, userId: String, entryType: String, skip: Int, limit: Int
    ): KhataBookList<KhataBookCreditHistoryItem> = mapper.map(
        apiService.khataBookCreditHistory(fromDate, toDate, entryMode, userId, entryType, skip.toString(), limit.toString())
    )
}

class AutoCreditRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AutoCreditMapper,
) : AutoCreditRepository {
    /**
     * Lists saved auto-credit entries; AutoCreditMapper drops those without an id.
     */
    override suspend fun getAutoCredit(): KhataBookList<AutoCreditDataItem> = mapper.map(apiService.autoCreditList())
}

class SaveAutoCreditRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : SaveAutoCreditRepository {
    /**
     * The order userId, type, value, creditAmount, upFrontMargin, tPin must match the API method.
     * type and value are forwarded without checks.
     */
    override suspend fun saveAutoCredit(
        userId: String, type: String, value: String, creditAmount: String, upFrontMargin: String, tPin: String
    ): ActionResult = apiService.saveAutoCredit(userId, type, value, creditAmount, upFrontMargin, tPin).toResult()
}

class DeleteAutoCreditRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : DeleteAutoCreditRepository {
    /**
     * Only the id is sent, and the reply's status and message are the sole sign of whether the
     * delete took effect.
     */
    override suspend fun deleteAutoCredit(autoCreditId: String): ActionResult =
        apiService.deleteAutoCredit(autoCreditId).toResult()
}
