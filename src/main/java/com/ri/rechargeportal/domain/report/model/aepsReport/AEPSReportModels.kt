/*
 * AEPS report response in three layers: status and message, a data wrapper, then the rows; any
 * layer can be null, so readers must guard each step.
 */
package com.ri.rechargeportal.domain.report.model.aepsReport

data class AEPSReportComponent(
    val status: String?,
    val message: String?,
    val data: AEPSReportData?
)

data class AEPSReportData(
    val aepsReport: List<AEPSReportDataItem>?
)

/**
 * Amounts and margins are text, so totals need parsing first; parent name and type come as two
 * numbered pairs.
 */
data class AEPSReportDataItem(
    val aepsID: String?,
    val transactionType: String?,
    val bankName: String?,
    val aadhaarNumber: String?,
    val mobileNumber: String?,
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
