/*
 * Declares one suspending call that exchanges an amount, given a tPin and an exchangeType, and
 * returns an ExchangeWalletResult.
 */
package com.ri.rechargeportal.domain.moveToWallet.repository

import com.ri.rechargeportal.domain.moveToWallet.model.ExchangeWalletResult

interface ExchangeWalletRepository {
    suspend fun exchangeWallet(amount: String, tPin: String, exchangeType: String): ExchangeWalletResult
}
