/*
 * Forwards an OTP login to its repository unchanged; encData and fcmToken may be null, and
 * exceptions pass through.
 */
package com.ri.rechargeportal.b2cModule.domain.usecase

import com.ri.rechargeportal.b2cModule.domain.repository.LoginWithOTPRepository
import com.ri.rechargeportal.domain.login.model.Login

class GetLoginWithOTPUseCase(private val repository: LoginWithOTPRepository) {
    suspend fun loginWithOTP(mobile: String, otp: String, encData: String?, fcmToken: String?): Login =
        repository.loginWithOTP(mobile, otp, encData, fcmToken)
}
