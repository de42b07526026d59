/*
 * Sends the device app's result to the repository and returns its data-layer status response as
 * is.
 */
package com.ri.rechargeportal.domain.matm.usecase

import com.ri.rechargeportal.data.matm.model.MATMStatusResponse
import com.ri.rechargeportal.domain.matm.model.MATMIntentRequest
import com.ri.rechargeportal.domain.matm.repository.MATMIntentRepository

class GetMATMIntentUseCase(private val repository: MATMIntentRepository) {
    suspend fun matmIntentResponse(request: MATMIntentRequest): MATMStatusResponse = repository.matmIntentResponse(request)
}
