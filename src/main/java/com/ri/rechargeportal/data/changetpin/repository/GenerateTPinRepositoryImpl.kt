/*
 * Asks AuthApiService to generate a new transaction PIN and returns its StatusResponse as
 * received.
 */
package com.ri.rechargeportal.data.changetpin.repository

import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.changeTpin.repository.GenerateTPinRepository

class GenerateTPinRepositoryImpl(
    private val apiService: AuthApiService,
    private val preferenceHelper: PreferenceHelper
) : GenerateTPinRepository {
    /**
     * Takes no input, so the call sends nothing specific to this method.
     */
    override suspend fun generateNewPIN(): StatusResponse = apiService.generateTPin()
}
