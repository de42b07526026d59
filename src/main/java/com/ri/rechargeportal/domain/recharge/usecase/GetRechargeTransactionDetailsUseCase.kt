/*
 * Forwards a recharge ID to the details repository and returns its answer unchanged; nothing is
 * checked, cached or caught, so repository failures reach the caller.
 */
package com.ri.rechargeportal.domain.recharge.usecase

import com.ri.rechargeportal.domain.recharge.model.RechargeTransactionDetails
import com.ri.rechargeportal.domain.recharge.repository.RechargeTransactionDetailsRepository

class GetRechargeTransactionDetailsUseCase(private val repository: RechargeTransactionDetailsRepository) {
    suspend fun getRechargeTransactionDetails(rechargeId: String?): RechargeTransactionDetails = repository.getRechargeTransactionDetails(rechargeId)
}
