/*
 * Declares a status lookup for one payment id; the gateway flow may be null.
 */
package com.ri.rechargeportal.domain.addfund.repository

import com.ri.rechargeportal.domain.addfund.model.PaymentStatusData

interface PaymentStatusRepository {
    suspend fun getPaymentStatus(paymentId: String, paymentGatewayFlow: String?): PaymentStatusData
}
