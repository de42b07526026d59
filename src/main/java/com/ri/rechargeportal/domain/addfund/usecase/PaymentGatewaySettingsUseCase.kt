/*
 * Exposes the repository's gateway settings call as is, with no caching, filtering or error
 * handling.
 */
package com.ri.rechargeportal.domain.addfund.usecase

import com.ri.rechargeportal.domain.addfund.repository.PaymentGatewaySettingsRepository

class PaymentGatewaySettingsUseCase(private val repository: PaymentGatewaySettingsRepository) {
    suspend fun getPaymentGatewaySettings() = repository.getPaymentGatewaySettings()
}
