/*
 * Declares starting password recovery for a mobile number.
 */
package com.ri.rechargeportal.domain.forgotpassword.repository

import com.ri.rechargeportal.data.login.model.StatusResponse

interface ForgotPasswordRepository {
    suspend fun forgotPassword(mobile: String): StatusResponse
}
