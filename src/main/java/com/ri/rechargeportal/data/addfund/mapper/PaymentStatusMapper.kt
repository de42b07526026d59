/*
 * Maps a payment status response to its domain model. Status, message and trackingRetry are
 * copied, and data, when present, becomes a PaymentStatusItem with payment id, status, amount,
 * wallet type, mode and recharge id.
 */
package com.ri.rechargeportal.data.addfund.mapper

import com.ri.rechargeportal.data.addfund.model.PaymentStatusResponse
import com.ri.rechargeportal.domain.addfund.model.PaymentStatusData
import com.ri.rechargeportal.domain.addfund.model.PaymentStatusItem

class PaymentStatusMapper {
    fun map(response: PaymentStatusResponse) = PaymentStatusData(
        status = response.status,
        message = response.message,
        trackingRetry = response.trackingRetry,
        data = response.data?.let {
            PaymentStatusItem(it.paymentId, it.status, it.amount, it.walletType, it.paymentMode, it.rechargeId)
        },
    )
}
