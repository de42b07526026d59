/*
 * Repository that fetches payment gateway settings from the dashboard API with no arguments and
 * maps the reply. Exceptions from the call are not caught here.
 */
package com.ri.rechargeportal.data.addfund.repository

import com.ri.rechargeportal.data.addfund.mapper.PaymentGatewaySettingsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.addfund.model.PaymentGatewaySettingsData
import com.ri.rechargeportal.domain.addfund.repository.PaymentGatewaySettingsRepository

class PaymentGatewaySettingsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: PaymentGatewaySettingsMapper,
    private val preferenceHelper: PreferenceHelper,
) : PaymentGatewaySettingsRepository {
    override suspend fun getPaymentGatewaySettings(): PaymentGatewaySettingsData =
        mapper.map(apiService.getPaymentGatewaySettings())
}
