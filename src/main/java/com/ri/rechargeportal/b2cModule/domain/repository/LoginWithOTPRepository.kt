/*
 * Logs in with a number and OTP; encData and fcmToken may be null.
 */
package com.ri.rechargeportal.b2cModule.domain.repository

import com.ri.rechargeportal.domain.login.model.Login

interface LoginWithOTPRepository {
    suspend fun loginWithOTP(mobile: String, otp: String, encData: String?, fcmToken: String?): Login
}
