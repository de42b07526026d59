/*
 * Forwards the OTP check for a mobile, password and push token straight to the auth API and
 * returns its raw status answer.
 */
package com.ri.rechargeportal.data.login.repository

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.domain.login.repository.CheckOTPRepository

class CheckOTPRepositoryImpl(private val apiService: AuthApiService) : CheckOTPRepository {
    override suspend fun checkOTP(mobile: String, password: String, fcmToken: String): StatusResponse =
        apiService.checkOTP(mobile, password, fcmToken)
}
