/*
 * Loads default settings from the repository and turns the raw response into the domain
 * DefaultSettings with the mapper; the result is nullable.
 */
package com.ri.rechargeportal.domain.login.usecase

import com.ri.rechargeportal.data.login.mapper.DefaultSettingsResponseMapper
import com.ri.rechargeportal.domain.login.model.DefaultSettings
import com.ri.rechargeportal.domain.login.repository.DefaultSettingsRepository

class DefaultSettingsUseCase(
    private val repository: DefaultSettingsRepository,
    private val mapper: DefaultSettingsResponseMapper
) {
    /**
     * The repository call finishes first; the mapper then gets its response.
     */
    suspend fun getDefaultSettings(): DefaultSettings? = mapper.map(repository.getDefaultSettings())
}
