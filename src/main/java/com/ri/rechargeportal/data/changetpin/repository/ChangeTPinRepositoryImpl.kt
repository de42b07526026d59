/*
 * Changes the transaction PIN through AuthApiService and returns the raw StatusResponse.
 */
package com.ri.rechargeportal.data.changetpin.repository

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.changeTpin.repository.ChangeTPinRepository

class ChangeTPinRepositoryImpl(
    private val apiService: AuthApiService,
    private val preferenceHelper: PreferenceHelper
) : ChangeTPinRepository {
    /**
     * The current and new PIN go to the service in that order, unchecked.
     */
    override suspend fun changePIN(currentTPin: String, newTPin: String): StatusResponse =
        apiService.changeTPin(currentTPin, newTPin)
}
