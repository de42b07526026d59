/*
 * Forwards amount, tPin and exchangeType unchanged to ExchangeWalletRepository; the
 * ExchangeWalletResult and any exception go straight to the caller.
 */
package com.ri.rechargeportal.domain.moveToWallet.usecase

import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeWalletRepository

class GetExchangeWalletUseCase(private val repository: ExchangeWalletRepository) {
    suspend fun exchangeWallet(amount: String, tPin: String, exchangeType: String) =
        repository.exchangeWallet(amount, tPin, exchangeType)
}
