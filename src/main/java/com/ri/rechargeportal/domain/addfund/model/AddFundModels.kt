/*
 * Describes the add-fund replies: gateway settings list the payment options, generating a
 * transaction returns one item to pay and track, and a status reply reports that payment's state.
 */
package com.ri.rechargeportal.domain.addfund.model

/** One way of paying the gateway: type is "UPI" or "PhonePe". */
data class PaymentGatewayItem(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
)

data class PaymentGatewaySettingsData(
    val status: String? = null,
    val message: String? = null,
    val gateways: List<PaymentGatewayItem>? = null,
)

data class GenerateGatewayTransactionData(
    val status: String? = null,
    val message: String? = null,
    val data: GenerateGatewayTransactionItem? = null,
)

data class PaymentStatusItem(
    val paymentId: String? = null,
    val status: String? = null,
    val amount: String? = null,
    val walletType: String? = null,
    val paymentMode: String? = null,
    val rechargeId: String? = null,
)

/**
 * Status and message describe the call itself, data holds the tracked payment, and trackingRetry
 * stays a raw string.
 */
data class PaymentStatusData(
    val status: String? = null,
    val message: String? = null,
    val trackingRetry: String? = null,
    val data: PaymentStatusItem? = null,
)
