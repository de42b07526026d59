/*
 * Requests a fresh TPin through the injected repository and returns its StatusResponse unchanged;
 * it takes no input.
 */
package com.ri.rechargeportal.domain.changeTpin.usecase

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.domain.changeTpin.repository.GenerateTPinRepository

class GenerateTPinUseCase(private val repository: GenerateTPinRepository) {
    suspend fun generateNewPIN(): StatusResponse = repository.generateNewPIN()
}
