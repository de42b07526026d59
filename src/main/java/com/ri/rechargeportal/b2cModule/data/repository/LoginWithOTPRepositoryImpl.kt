/*
 * Sends the mobile number, the OTP, the optional encData and the optional FCM token to the auth
 * service. The answer is mapped through LoginWithOTPMapper, which reuses the password-login
 * mapping. Service exceptions reach the caller.
 */
package com.ri.rechargeportal.b2cModule.data.repository

import com.ri.rechargeportal.b2cModule.data.mapper.LoginWithOTPMapper
import com.ri.rechargeportal.b2cModule.domain.repository.LoginWithOTPRepository
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.domain.login.model.Login

class LoginWithOTPRepositoryImpl(
    private val apiService: AuthApiService,
    private val mapper: LoginWithOTPMapper
) : LoginWithOTPRepository {
    override suspend fun loginWithOTP(mobile: String, otp: String, encData: String?, fcmToken: String?): Login =
        mapper.map(apiService.loginWithOTP(mobile, otp, encData, fcmToken))
}
