package com.ri.rechargeportal.domain.report.model.paymentReport

/** Filters of one payment report search; dates are dd-MM-yyyy. */
data class PaymentReportsRequest(
    val fromDate: String?,
    val toDate: String?,
    val paymentMode: String?,
    val userId: String?,
    val entryType: String?
)

data class PaymentReportsComponent(
    val status: String?,
    val message: String?,
    val paymentReport: List<PaymentReportsDataItem>?
)

/** One payment; amounts are plain decimal text. reverse is "Yes" when the signed-in user may take it back. */
data class PaymentReportsDataItem(
    val encryptedPaymentId: String?,
    val firmName: String?,
    val paymentMode: String?,
    val entryType: String?,
    val remark: String?,
    val createdDateTime: String?,
    val amount: String,
    val upfrontAmount: String,
    val totalAmount: String,
    val balanceRecharge: String?,
    val reverse: String?
)

data class ReversePayment(
    val status: String?,
    val message: String?
)
