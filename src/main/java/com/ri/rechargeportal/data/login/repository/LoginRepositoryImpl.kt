/*
 * Passes login credentials, push token and OTP to the auth API and returns the unmapped
 * LoginResponse, leaving any mapping to the caller.
 */
package com.ri.rechargeportal.data.login.repository

import com.ri.rechargeportal.data.login.model.LoginResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.domain.login.repository.LoginRepository

class LoginRepositoryImpl(private val apiService: AuthApiService) : LoginRepository {
    override suspend fun login(mobile: String, password: String, fcmToken: String, otp: String): LoginResponse =
        apiService.login(mobile, password, fcmToken, otp)
}
