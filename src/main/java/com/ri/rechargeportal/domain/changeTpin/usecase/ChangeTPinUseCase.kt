/*
 * Passes the current and new TPin to the injected repository in that order and returns its
 * StatusResponse; nothing is checked here.
 */
package com.ri.rechargeportal.domain.changeTpin.usecase

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.domain.changeTpin.repository.ChangeTPinRepository

class ChangeTPinUseCase(private val repository: ChangeTPinRepository) {
    suspend fun changePIN(currentTPin: String, newTPin: String): StatusResponse =
        repository.changePIN(currentTPin, newTPin)
}
