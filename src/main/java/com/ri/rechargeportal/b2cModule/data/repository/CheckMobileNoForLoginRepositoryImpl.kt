/*
 * Passes the mobile number and the optional FCM token straight to the auth service. It returns the
 * raw StatusResponse, with no mapping or exception handling.
 */
package com.ri.rechargeportal.b2cModule.data.repository

import com.ri.rechargeportal.b2cModule.domain.repository.CheckMobileNoForLoginRepository
import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService

class CheckMobileNoForLoginRepositoryImpl(private val apiService: AuthApiService) : CheckMobileNoForLoginRepository {
    override suspend fun checkMobileNoForLogin(mobile: String, fcmToken: String?): StatusResponse =
        apiService.checkMobileNoForLogin(mobile, fcmToken)
}
