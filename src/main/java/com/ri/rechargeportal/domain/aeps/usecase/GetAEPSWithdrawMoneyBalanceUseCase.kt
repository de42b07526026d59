/*
 * Submits a withdrawal by passing the AEPSWithdrawMoneyBalanceRequest to the injected repository;
 * the AEPSTransaction it returns comes back untouched, and repository failures are not caught
 * here.
 */
package com.ri.rechargeportal.domain.aeps.usecase

import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.model.AEPSWithdrawMoneyBalanceRequest
import com.ri.rechargeportal.domain.aeps.repository.AEPSWithdrawMoneyBalanceRepository

class GetAEPSWithdrawMoneyBalanceUseCase(private val repository: AEPSWithdrawMoneyBalanceRepository) {
    suspend fun aepsWithdrawMoney(request: AEPSWithdrawMoneyBalanceRequest): AEPSTransaction = repository.aepsWithdrawMoney(request)
}
