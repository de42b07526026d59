/*
 * Maps the gateway transaction response to its domain model, copying status and message. When data
 * is present, its paymentId, amount, upiString and phonepeUrl are copied in that order; null data
 * stays null.
 */
package com.ri.rechargeportal.data.addfund.mapper

import com.ri.rechargeportal.data.addfund.model.GenerateGatewayTransactionResponse
import com.ri.rechargeportal.domain.addfund.model.GenerateGatewayTransactionData
import com.ri.rechargeportal.domain.addfund.model.GenerateGatewayTransactionItem

class GenerateGatewayTransactionMapper {
    fun map(response: GenerateGatewayTransactionResponse) = GenerateGatewayTransactionData(
        status = response.status,
        message = response.message,
        data = response.data?.let {
            GenerateGatewayTransactionItem(it.paymentId, it.amount, it.upiString, it.phonepeUrl)
        },
    )
}
