/*
 * Passes mobile, password and push token to the repository in order and returns its StatusResponse
 * unchanged.
 */
package com.ri.rechargeportal.domain.login.usecase

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.domain.login.repository.CheckOTPRepository

class CheckOTPUseCase(private val repository: CheckOTPRepository) {
    suspend fun checkOTP(mobile: String, password: String, fcmToken: String): StatusResponse =
        repository.checkOTP(mobile, password, fcmToken)
}
