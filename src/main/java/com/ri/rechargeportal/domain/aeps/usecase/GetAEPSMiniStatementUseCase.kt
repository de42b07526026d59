/*
 * Passes an AEPSMiniStatementRequest to the injected repository and returns its AEPSTransaction
 * unchanged; holding only the repository, one instance can serve repeated calls.
 */
package com.ri.rechargeportal.domain.aeps.usecase

import com.ri.rechargeportal.domain.aeps.model.AEPSMiniStatementRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.repository.AEPSMiniStatementRepository

class GetAEPSMiniStatementUseCase(private val repository: AEPSMiniStatementRepository) {
    suspend fun getAEPSMiniStatement(request: AEPSMiniStatementRequest): AEPSTransaction = repository.getAEPSMiniStatement(request)
}
