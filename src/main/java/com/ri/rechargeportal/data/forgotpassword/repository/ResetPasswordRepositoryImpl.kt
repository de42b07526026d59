/*
 * Resets the password for a mobile number by passing it, the OTP and the new password to the auth
 * API. The StatusResponse comes back unchanged.
 */
package com.ri.rechargeportal.data.forgotpassword.repository

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.domain.forgotpassword.repository.ResetPasswordRepository

class ResetPasswordRepositoryImpl(private val apiService: AuthApiService) : ResetPasswordRepository {
    /**
     * otp is nullable and is forwarded as is, with no check here.
     */
    override suspend fun resetPassword(mobile: String, otp: String?, newPassword: String): StatusResponse =
        apiService.resetPassword(mobile, otp, newPassword)
}
