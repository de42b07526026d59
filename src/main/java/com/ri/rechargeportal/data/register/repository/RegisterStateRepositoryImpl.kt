/*
 * Loads the registration state list from the auth API and keeps the mapped list in
 * PreferenceHelper, so later reads reuse the stored copy instead of calling again.
 */
package com.ri.rechargeportal.data.register.repository

import com.ri.rechargeportal.data.register.mapper.RegisterStatesMapper
import com.ri.rechargeportal.data.register.model.RegisterStatesResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.register.model.RegisterStateItem
import com.ri.rechargeportal.domain.register.repository.RegisterStateRepository

class RegisterStateRepositoryImpl(
    private val apiService: AuthApiService,
    private val mapper: RegisterStatesMapper,
    private val preferenceHelper: PreferenceHelper
) : RegisterStateRepository {

    override suspend fun getStates(): RegisterStatesResponse {
        val response = apiService.getRegisterStates()
        // Only a status of exactly "Success", compared case-sensitively, replaces the stored list.
        // Any other status leaves the previous copy in place, though the raw response is still
        // returned.
        if (response.status == "Success") {
            preferenceHelper.registerStates = mapper.map(response.data.orEmpty())
        }
        return response
    }

    override suspend fun getCachedStates(): List<RegisterStateItem>? {
        // An empty stored list counts as missing, so a successful but empty answer causes a new
        // request on every call. If that fetch fails, the old null or empty value is returned.
        if (preferenceHelper.registerStates.isNullOrEmpty()) getStates()
        return preferenceHelper.registerStates
    }
}
