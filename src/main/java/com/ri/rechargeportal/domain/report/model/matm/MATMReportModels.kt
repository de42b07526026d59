/*
 * MATM report response nested as status and message, a data wrapper, then rows, matching the AEPS
 * shape.
 */
package com.ri.rechargeportal.domain.report.model.matm

data class MATMReportComponent(
    val status: String?,
    val message: String?,
    val data: MATMReportData?
)

data class MATMReportData(
    val matmReport: List<MATMReportDataItem>?
)

/**
 * Carries a card number where an AEPS row has Aadhaar and mobile numbers; amounts and margins are
 * text.
 */
data class MATMReportDataItem(
    val matmID: String?,
    val transactionType: String?,
    val bankName: String?,
    val cardNumber: String?,
    val amount: String?,
    val status: String?,
    val createdDateTime: String?,
    val usertype: String?,
    val firmName: String?,
    val retailerMargin: String?,
    val distributorMargin: String?,
    val masterDistributorMargin: String?,
    val apiMargin: String?,
    val parentName1: String?,
    val parentType1: String?,
    val parentName2: String?,
    val parentType2: String?
)
