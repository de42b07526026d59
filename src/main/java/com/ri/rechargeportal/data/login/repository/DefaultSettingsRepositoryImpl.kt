package com.ri.rechargeportal.data.login.repository

import com.ri.rechargeportal.data.login.model.DefaultSettingsResponse
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.login.repository.DefaultSettingsRepository

// The common parameters (user, token, device) come from PreferenceHelper through
// CommonParamsInterceptor, so the settings follow the signed-in user when there is one.
class DefaultSettingsRepositoryImpl(
    private val apiService: AuthApiService,
    private val preferenceHelper: PreferenceHelper
) : DefaultSettingsRepository {
    override suspend fun getDefaultSettings(): DefaultSettingsResponse = apiService.getDefaultSettings()
}
