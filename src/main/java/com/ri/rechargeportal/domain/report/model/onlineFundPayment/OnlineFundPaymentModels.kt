/*
 * Online fund payment report: status, message and rows directly, each row with amount and charge
 * kept as text.
 */
package com.ri.rechargeportal.domain.report.model.onlineFundPayment

data class OnlineFundPaymentComponent(
    val status: String?,
    val message: String?,
    val onlinePaymentReport: List<OnlineFundPaymentItem>?
)

data class OnlineFundPaymentItem(
    val transactionId: String?,
    val amount: String?,
    val charge: String?,
    val status: String?,
    val createdDateTime: String?
)
