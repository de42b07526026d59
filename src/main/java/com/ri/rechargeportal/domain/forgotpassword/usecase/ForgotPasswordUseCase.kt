/*
 * Starts password recovery for a mobile number through the repository and returns its
 * StatusResponse unchanged.
 */
package com.ri.rechargeportal.domain.forgotpassword.usecase

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.domain.forgotpassword.repository.ForgotPasswordRepository

class ForgotPasswordUseCase(private val repository: ForgotPasswordRepository) {
    suspend fun forgotPassword(mobile: String): StatusResponse = repository.forgotPassword(mobile)
}
