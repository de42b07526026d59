/*
 * Response shapes for adding funds: gateway settings, starting a gateway transaction, and payment
 * status. Every field defaults to null, so a field missing from the reply stays null, and the
 * mappers carry the nulls through.
 */
package com.ri.rechargeportal.data.addfund.model

class PaymentGatewaySettingsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<PaymentGatewayResponseItem?>? = null,
)

class PaymentGatewayResponseItem(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
)

class GenerateGatewayTransactionResponse(
    val status: String? = null,
    val message: String? = null,
    val data: GenerateGatewayTransactionResponseData? = null,
)

class GenerateGatewayTransactionResponseData(
    val paymentId: String? = null,
    val amount: String? = null,
    val upiString: String? = null,
    val phonepeUrl: String? = null,
)

/**
 * trackingRetry sits beside status and message, outside data, and the mapper copies it as is.
 */
class PaymentStatusResponse(
    val status: String? = null,
    val message: String? = null,
    val trackingRetry: String? = null,
    val data: PaymentStatusResponseData? = null,
)

class PaymentStatusResponseData(
    val paymentId: String? = null,
    val status: String? = null,
    val amount: String? = null,
    val walletType: String? = null,
    val paymentMode: String? = null,
    val rechargeId: String? = null,
)
