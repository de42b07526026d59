/*
 * Sends a wallet exchange request with amount, tPin and exchange type to the dashboard API and
 * returns only the reply's status and message. The result carries whatever status the server gave,
 * and exceptions from the call are not caught.
 */
package com.ri.rechargeportal.data.movetowallet.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToWallet.model.ExchangeWalletResult
import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeWalletRepository

class ExchangeWalletRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : ExchangeWalletRepository {
    override suspend fun exchangeWallet(amount: String, tPin: String, exchangeType: String): ExchangeWalletResult {
        val response = apiService.exchangeWallet(amount, tPin, exchangeType)
        return ExchangeWalletResult(response.status, response.message)
    }
}
