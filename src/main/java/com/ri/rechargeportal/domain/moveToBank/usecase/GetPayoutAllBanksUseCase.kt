/*
 * Delegates to PayoutAllBanksRepository; the PayoutAllBanksResult, or any exception, passes
 * through to the caller untouched.
 */
package com.ri.rechargeportal.domain.moveToBank.usecase

import com.ri.rechargeportal.domain.moveToBank.repository.PayoutAllBanksRepository

class GetPayoutAllBanksUseCase(private val repository: PayoutAllBanksRepository) {
    suspend fun getPayoutAllBanks() = repository.getPayoutAllBanks()
}
