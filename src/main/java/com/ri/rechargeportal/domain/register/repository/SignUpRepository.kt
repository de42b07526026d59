/*
 * Sends a filled SignUpRequest and returns the login module's StatusResponse for it.
 */
package com.ri.rechargeportal.domain.register.repository

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.domain.register.model.SignUpRequest

interface SignUpRepository {
    suspend fun signup(request: SignUpRequest): StatusResponse
}
