/*
 * Fetches the exchange settings from the dashboard API and hands the raw reply to
 * ExchangeSettingsMapper. No status check happens here, so a failed reply reaches the caller as a
 * result carrying its own status and message.
 */
package com.ri.rechargeportal.data.movetowallet.repository

import com.ri.rechargeportal.data.movetowallet.mapper.ExchangeSettingsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToWallet.model.ExchangeSettingsResult
import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeSettingsRepository

class ExchangeSettingsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: ExchangeSettingsMapper,
    private val preferenceHelper: PreferenceHelper,
) : ExchangeSettingsRepository {
    override suspend fun getExchangeSettings(): ExchangeSettingsResult = mapper.map(apiService.getExchangeSettings())
}
