/*
 * Delegates to PayoutChargesRepository and returns its PayoutChargesResult, or its exception,
 * unchanged.
 */
package com.ri.rechargeportal.domain.moveToBank.usecase

import com.ri.rechargeportal.domain.moveToBank.repository.PayoutChargesRepository

class GetPayoutChargesUseCase(private val repository: PayoutChargesRepository) {
    suspend fun getPayoutCharges() = repository.getPayoutCharges()
}
