/*
 * Declares one argument-free suspending call that returns the payout bank list as a
 * PayoutAllBanksResult.
 */
package com.ri.rechargeportal.domain.moveToBank.repository

import com.ri.rechargeportal.domain.moveToBank.model.PayoutAllBanksResult

interface PayoutAllBanksRepository {
    suspend fun getPayoutAllBanks(): PayoutAllBanksResult
}
