/*
 * Hands the sign-up request to the repository and returns its status response unchanged; no field
 * is validated here, so blank values pass straight through.
 */
package com.ri.rechargeportal.domain.register.usecase

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.domain.register.model.SignUpRequest
import com.ri.rechargeportal.domain.register.repository.SignUpRepository

class SignUpUseCase(private val repository: SignUpRepository) {
    suspend fun signup(request: SignUpRequest): StatusResponse = repository.signup(request)
}
