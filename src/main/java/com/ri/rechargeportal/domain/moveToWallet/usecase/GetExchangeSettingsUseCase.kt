/*
 * Delegates to ExchangeSettingsRepository and returns its ExchangeSettingsResult untouched;
 * exceptions are not caught here.
 */
package com.ri.rechargeportal.domain.moveToWallet.usecase

import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeSettingsRepository

class GetExchangeSettingsUseCase(private val repository: ExchangeSettingsRepository) {
    suspend fun getExchangeSettings() = repository.getExchangeSettings()
}
