/*
 * Resets a password by passing mobile, OTP and new password to the repository in order and
 * returning its StatusResponse.
 */
package com.ri.rechargeportal.domain.forgotpassword.usecase

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.domain.forgotpassword.repository.ResetPasswordRepository

class ResetPasswordUseCase(private val repository: ResetPasswordRepository) {
    suspend fun resetPassword(mobile: String, otp: String?, newPassword: String): StatusResponse =
        repository.resetPassword(mobile, otp, newPassword)
}
