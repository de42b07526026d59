/*
 * Declares the suspending call that loads the available payment gateways.
 */
package com.ri.rechargeportal.domain.addfund.repository

import com.ri.rechargeportal.domain.addfund.model.PaymentGatewaySettingsData

interface PaymentGatewaySettingsRepository {
    suspend fun getPaymentGatewaySettings(): PaymentGatewaySettingsData
}
