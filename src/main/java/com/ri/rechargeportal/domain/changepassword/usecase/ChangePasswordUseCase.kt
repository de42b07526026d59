/*
 * Hands the current and new password to the injected repository in that order; no matching or
 * strength checks happen here, and the StatusResponse comes back unchanged.
 */
package com.ri.rechargeportal.domain.changepassword.usecase

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.domain.changepassword.repository.ChangePasswordRepository

class ChangePasswordUseCase(private val repository: ChangePasswordRepository) {
    suspend fun changePassword(currentPassword: String, newPassword: String): StatusResponse =
        repository.changePassword(currentPassword, newPassword)
}
