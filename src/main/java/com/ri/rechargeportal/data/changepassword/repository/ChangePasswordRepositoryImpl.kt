/*
 * Changes the account password through AuthApiService and returns the server's StatusResponse
 * unchanged, with no mapping step.
 */
package com.ri.rechargeportal.data.changepassword.repository

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.changepassword.repository.ChangePasswordRepository

// The signed-in user is named by the common parameters (CommonParamsInterceptor reads them from
// PreferenceHelper).
class ChangePasswordRepositoryImpl(
    private val apiService: AuthApiService,
    private val preferenceHelper: PreferenceHelper
) : ChangePasswordRepository {
    /**
     * Both passwords are forwarded as given. Nothing here compares them or checks their format, so
     * the StatusResponse alone reports the outcome.
     */
    override suspend fun changePassword(currentPassword: String, newPassword: String): StatusResponse =
        apiService.changePassword(currentPassword, newPassword)
}
