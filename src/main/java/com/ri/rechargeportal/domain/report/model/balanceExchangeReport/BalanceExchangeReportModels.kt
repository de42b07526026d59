/*
 * Balance exchange report response: status, message and the row list directly, with no data
 * wrapper as in AEPS; each row's amount and charge are text.
 */
package com.ri.rechargeportal.domain.report.model.balanceExchangeReport

data class BalanceExchangeReportComponent(
    val status: String?,
    val message: String?,
    val balanceExchangeReport: List<BalanceExchangeReportItem>?
)

data class BalanceExchangeReportItem(
    val exchangeID: String?,
    val fromWallet: String?,
    val toWallet: String?,
    val amount: String?,
    val charge: String?,
    val status: String?,
    val createdDateTime: String?
)
