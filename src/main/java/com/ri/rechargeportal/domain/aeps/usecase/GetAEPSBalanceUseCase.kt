/*
 * Passes a balance request straight to the injected AEPSBalanceRepository and returns its
 * AEPSTransaction; being suspend, it must run inside a coroutine.
 */
package com.ri.rechargeportal.domain.aeps.usecase

import com.ri.rechargeportal.domain.aeps.model.AEPSBalanceRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.repository.AEPSBalanceRepository

class GetAEPSBalanceUseCase(private val repository: AEPSBalanceRepository) {
    suspend fun getAEPSBalance(request: AEPSBalanceRequest): AEPSTransaction = repository.getAEPSBalance(request)
}
