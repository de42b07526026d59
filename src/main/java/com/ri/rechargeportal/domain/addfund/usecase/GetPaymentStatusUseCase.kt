/*
 * Relays a payment status request to the repository unchanged, keeping a null gateway flow as
 * null.
 */
package com.ri.rechargeportal.domain.addfund.usecase

import com.ri.rechargeportal.domain.addfund.repository.PaymentStatusRepository

class GetPaymentStatusUseCase(private val repository: PaymentStatusRepository) {
    suspend fun getPaymentStatus(paymentId: String, paymentGatewayFlow: String?) =
        repository.getPaymentStatus(paymentId, paymentGatewayFlow)
}
