/*
 * Fetches one deposit's details by handing the cashDepositID straight to the injected repository;
 * a null id is not rejected here and the reply is returned unchanged.
 */
package com.ri.rechargeportal.domain.cashDeposit.usecase

import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositTransactionDetails
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositTransactionDetailsRepository

class GetCashDepositTransactionDetailsUseCase(private val repository: CashDepositTransactionDetailsRepository) {
    suspend fun getCashDepositTransactionDetails(cashDepositID: String?): CashDepositTransactionDetails = repository.getCashDepositTransactionDetails(cashDepositID)
}
