/*
 * Declares how a gateway transaction is created from amount, wallet type and gateway id; encData
 * is the only optional argument.
 */
package com.ri.rechargeportal.domain.addfund.repository

import com.ri.rechargeportal.domain.addfund.model.GenerateGatewayTransactionData

interface GenerateGatewayTransactionRepository {
    suspend fun generateGatewayTransaction(
        amount: String,
        walletType: String,
        gatewayId: String,
        encData: String?,
    ): GenerateGatewayTransactionData
}
