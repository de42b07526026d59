/*
 * Maps gateway settings to the domain model, turning each non-null gateway row into a
 * PaymentGatewayItem with id, name and type. A null list stays null.
 */
package com.ri.rechargeportal.data.addfund.mapper

import com.ri.rechargeportal.data.addfund.model.PaymentGatewaySettingsResponse
import com.ri.rechargeportal.domain.addfund.model.PaymentGatewayItem
import com.ri.rechargeportal.domain.addfund.model.PaymentGatewaySettingsData

class PaymentGatewaySettingsMapper {
    fun map(response: PaymentGatewaySettingsResponse) = PaymentGatewaySettingsData(
        status = response.status,
        message = response.message,
        gateways = response.data?.filterNotNull()?.map { PaymentGatewayItem(it.id, it.name, it.type) },
    )
}
