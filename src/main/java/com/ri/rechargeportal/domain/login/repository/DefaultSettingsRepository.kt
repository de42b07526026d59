/*
 * Declares loading default settings as the raw data-layer response.
 */
package com.ri.rechargeportal.domain.login.repository

import com.ri.rechargeportal.data.login.model.DefaultSettingsResponse

interface DefaultSettingsRepository {
    suspend fun getDefaultSettings(): DefaultSettingsResponse
}
