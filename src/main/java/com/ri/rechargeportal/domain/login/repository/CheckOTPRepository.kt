/*
 * Declares checking login credentials with the device push token before the OTP step.
 */
package com.ri.rechargeportal.domain.login.repository

import com.ri.rechargeportal.data.login.model.StatusResponse

interface CheckOTPRepository {
    suspend fun checkOTP(mobile: String, password: String, fcmToken: String): StatusResponse
}
