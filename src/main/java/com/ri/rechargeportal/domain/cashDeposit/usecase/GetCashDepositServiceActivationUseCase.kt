/*
 * Forwards cashDepositType to the injected repository and returns its
 * CashDepositServiceActivationResponse untouched, so callers depend directly on a data-layer
 * response type.
 */
package com.ri.rechargeportal.domain.cashDeposit.usecase

import com.ri.rechargeportal.data.cashDeposit.model.CashDepositServiceActivationResponse
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositServiceActivationRepository

class GetCashDepositServiceActivationUseCase(private val repository: CashDepositServiceActivationRepository) {
    suspend fun cashDepositActivate(cashDepositType: String?): CashDepositServiceActivationResponse = repository.cashDepositActivate(cashDepositType)
}
