/*
 * Payout report response, nested as status and message, a data wrapper, then rows holding bank,
 * account, amount and charge, with no margin fields.
 */
package com.ri.rechargeportal.domain.report.model.payout

data class PayoutReportComponent(
    val status: String?,
    val message: String?,
    val data: PayoutReportData?
)

data class PayoutReportData(
    val payoutReport: List<PayoutReportDataItem>?
)

data class PayoutReportDataItem(
    val payoutID: String?,
    val bankName: String?,
    val accountNumber: String?,
    val amount: String?,
    val charge: String?,
    val status: String?,
    val createdDateTime: String?
)
