/*
 * Sends the sign-up request to the auth API and returns its status response unchanged, with no
 * mapping and no error handling here.
 */
package com.ri.rechargeportal.data.register.repository

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.domain.register.model.SignUpRequest
import com.ri.rechargeportal.domain.register.repository.SignUpRepository

class SignUpRepositoryImpl(private val apiService: AuthApiService) : SignUpRepository {
    override suspend fun signup(request: SignUpRequest): StatusResponse = apiService.signUp(request)
}
