/*
 * Declares resetting a password for a mobile number; only the OTP may be null.
 */
package com.ri.rechargeportal.domain.forgotpassword.repository

import com.ri.rechargeportal.data.login.model.StatusResponse

interface ResetPasswordRepository {
    suspend fun resetPassword(mobile: String, otp: String?, newPassword: String): StatusResponse
}
