/*
 * Activates the micro-ATM service through the repository and returns its status response.
 */
package com.ri.rechargeportal.domain.matm.usecase

import com.ri.rechargeportal.data.matm.model.MATMStatusResponse
import com.ri.rechargeportal.domain.matm.repository.MATMServiceActivationRepository

class GetMATMServiceActivationUseCase(private val repository: MATMServiceActivationRepository) {
    suspend fun matmServiceActivate(): MATMStatusResponse = repository.matmServiceActivate()
}
