/*
 * Repository that starts a gateway transaction. It passes amount, wallet type, gateway id and the
 * optional encData to the dashboard API and maps the reply. A null encData is passed on as null,
 * and exceptions from the call reach the caller.
 */
package com.ri.rechargeportal.data.addfund.repository

import com.ri.rechargeportal.data.addfund.mapper.GenerateGatewayTransactionMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.addfund.model.GenerateGatewayTransactionData
import com.ri.rechargeportal.domain.addfund.repository.GenerateGatewayTransactionRepository

class GenerateGatewayTransactionRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: GenerateGatewayTransactionMapper,
    private val preferenceHelper: PreferenceHelper,
) : GenerateGatewayTransactionRepository {
    override suspend fun generateGatewayTransaction(
        amount: String,
        walletType: String,
        gatewayId: String,
        encData: String?,
    ): GenerateGatewayTransactionData =
        mapper.map(apiService.generateGatewayTransaction(amount, walletType, gatewayId, encData))
}
