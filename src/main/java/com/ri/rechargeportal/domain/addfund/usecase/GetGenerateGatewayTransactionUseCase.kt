/*
 * Passes the four add-fund arguments to the repository unchanged and in the same order, and
 * returns the GenerateGatewayTransactionData it yields.
 */
package com.ri.rechargeportal.domain.addfund.usecase

import com.ri.rechargeportal.domain.addfund.repository.GenerateGatewayTransactionRepository

class GetGenerateGatewayTransactionUseCase(private val repository: GenerateGatewayTransactionRepository) {
    suspend fun generateGatewayTransaction(amount: String, walletType: String, gatewayId: String, encData: String?) =
        repository.generateGatewayTransaction(amount, walletType, gatewayId, encData)
}
