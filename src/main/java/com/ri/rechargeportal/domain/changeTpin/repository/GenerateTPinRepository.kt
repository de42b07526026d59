/*
 * Contract for asking for a new TPin; it takes no arguments.
 */
package com.ri.rechargeportal.domain.changeTpin.repository

import com.ri.rechargeportal.data.login.model.StatusResponse

interface GenerateTPinRepository {
    suspend fun generateNewPIN(): StatusResponse
}
