/*
 * Logs a user in by passing mobile, password, push token and OTP to the repository, then mapping
 * the raw response into a nullable domain Login.
 */
package com.ri.rechargeportal.domain.login.usecase

import com.ri.rechargeportal.data.login.mapper.LoginResponseMapper
import com.ri.rechargeportal.domain.login.model.Login
import com.ri.rechargeportal.domain.login.repository.LoginRepository

class LoginUseCase(
    private val repository: LoginRepository,
    private val mapper: LoginResponseMapper
) {
    suspend fun loginUser(mobile: String, password: String, fcmToken: String, otp: String): Login? =
        mapper.map(repository.login(mobile, password, fcmToken, otp))
}
