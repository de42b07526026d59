/*
 * Submits a cash-deposit transaction. The MakeTransactionRequest goes unchanged to
 * DashBoardApiService.makeCashDepositTransaction, and MakeCashDepositTransactionMapper reduces the
 * reply to status, message and the new cashDepositID.
 */
package com.ri.rechargeportal.data.cashDeposit.repository

import com.ri.rechargeportal.data.cashDeposit.mapper.MakeCashDepositTransactionMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.cashDeposit.model.MakeCashDepositTransaction
import com.ri.rechargeportal.domain.cashDeposit.model.MakeTransactionRequest
import com.ri.rechargeportal.domain.cashDeposit.repository.MakeCashDepositTransactionRepository

class MakeCashDepositTransactionRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: MakeCashDepositTransactionMapper,
) : MakeCashDepositTransactionRepository {
    /**
     * The returned cashDepositID is null whenever the reply had no data part, so a caller must
     * check it before using it for a details lookup.
     */
    override suspend fun makeTransaction(request: MakeTransactionRequest): MakeCashDepositTransaction =
        mapper.map(apiService.makeCashDepositTransaction(request))
}
