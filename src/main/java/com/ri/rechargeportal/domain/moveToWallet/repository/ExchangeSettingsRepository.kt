/*
 * Declares one argument-free suspending call that returns the exchange types, charges and bonus as
 * an ExchangeSettingsResult.
 */
package com.ri.rechargeportal.domain.moveToWallet.repository

import com.ri.rechargeportal.domain.moveToWallet.model.ExchangeSettingsResult

interface ExchangeSettingsRepository {
    suspend fun getExchangeSettings(): ExchangeSettingsResult
}
