/*
 * Forwards the login number check to its repository unchanged and returns the raw StatusResponse;
 * the FCM token may be null.
 */
package com.ri.rechargeportal.b2cModule.domain.usecase

import com.ri.rechargeportal.b2cModule.domain.repository.CheckMobileNoForLoginRepository
import com.ri.rechargeportal.data.login.model.StatusResponse

class GetCheckMobileNoForLoginUseCase(private val repository: CheckMobileNoForLoginRepository) {
    suspend fun checkMobileNoForLogin(mobile: String, fcmToken: String?): StatusResponse =
        repository.checkMobileNoForLogin(mobile, fcmToken)
}
