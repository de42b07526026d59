/*
 * Contract for replacing the current password with a new one, answering a StatusResponse.
 */
package com.ri.rechargeportal.domain.changepassword.repository

import com.ri.rechargeportal.data.login.model.StatusResponse

interface ChangePasswordRepository {
    suspend fun changePassword(currentPassword: String, newPassword: String): StatusResponse
}
