/*
 * Declares logging in with mobile, password, push token and OTP.
 */
package com.ri.rechargeportal.domain.login.repository

import com.ri.rechargeportal.data.login.model.LoginResponse

interface LoginRepository {
    suspend fun login(mobile: String, password: String, fcmToken: String, otp: String): LoginResponse
}
