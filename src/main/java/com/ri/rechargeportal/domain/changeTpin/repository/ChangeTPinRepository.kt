/*
 * Contract for replacing the current TPin with a new one, answering a StatusResponse.
 */
package com.ri.rechargeportal.domain.changeTpin.repository

import com.ri.rechargeportal.data.login.model.StatusResponse

interface ChangeTPinRepository {
    suspend fun changePIN(currentTPin: String, newTPin: String): StatusResponse
}
