/*
 * Sends a forgot-password request for a mobile number through the auth API and returns the raw
 * StatusResponse.
 */
package com.ri.rechargeportal.data.forgotpassword.repository

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.domain.forgotpassword.repository.ForgotPasswordRepository

class ForgotPasswordRepositoryImpl(private val apiService: AuthApiService) : ForgotPasswordRepository {
    /**
     * No mapping and no error handling, so exceptions propagate to the caller.
     */
    override suspend fun forgotPassword(mobile: String): StatusResponse = apiService.forgotPassword(mobile)
}
