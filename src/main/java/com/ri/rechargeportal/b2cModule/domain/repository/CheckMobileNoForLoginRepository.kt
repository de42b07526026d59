/*
 * Checks a number for login; fcmToken may be null.
 */
package com.ri.rechargeportal.b2cModule.domain.repository

import com.ri.rechargeportal.data.login.model.StatusResponse

interface CheckMobileNoForLoginRepository {
    suspend fun checkMobileNoForLogin(mobile: String, fcmToken: String?): StatusResponse
}
