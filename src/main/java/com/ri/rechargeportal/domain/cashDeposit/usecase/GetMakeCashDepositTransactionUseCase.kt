/*
 * Submits a deposit by passing the MakeTransactionRequest unchanged to the injected repository and
 * returning its MakeCashDepositTransaction; no checks are made here, so any validation of the
 * request has to happen before this call.
 */
package com.ri.rechargeportal.domain.cashDeposit.usecase

import com.ri.rechargeportal.domain.cashDeposit.model.MakeCashDepositTransaction
import com.ri.rechargeportal.domain.cashDeposit.model.MakeTransactionRequest
import com.ri.rechargeportal.domain.cashDeposit.repository.MakeCashDepositTransactionRepository

class GetMakeCashDepositTransactionUseCase(private val repository: MakeCashDepositTransactionRepository) {
    suspend fun makeTransaction(request: MakeTransactionRequest): MakeCashDepositTransaction = repository.makeTransaction(request)
}
