/*
 * Two report responses for DMT, transfers and KYC, each nested as status and message, a data
 * wrapper, then a nullable row list.
 */
package com.ri.rechargeportal.domain.report.model.dmt

data class DMTReportComponent(
    val status: String?,
    val message: String?,
    val data: DMTReportData?
)

data class DMTReportData(
    val dmtReport: List<DMTReportDataItem>?
)

/**
 * Transfer row: sender, beneficiary and bank account, then the same chain and margin fields as the
 * other reports, all as text.
 */
data class DMTReportDataItem(
    val dmtID: String?,
    val senderMobileNumber: String?,
    val beneficiaryName: String?,
    val accountNumber: String?,
    val bankName: String?,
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

/**
 * KYC response, built the same way as the DMT one but with its own row type.
 */
data class DMTKYCReportComponent(
    val status: String?,
    val message: String?,
    val data: DMTKYCReportData?
)

data class DMTKYCReportData(
    val dmtKYCReport: List<DMTKYCReportDataItem>?
)

/**
 * A KYC row has no amount, bank or margins, only sender, firm, status and time.
 */
data class DMTKYCReportDataItem(
    val kycID: String?,
    val senderMobileNumber: String?,
    val senderName: String?,
    val firmName: String?,
    val status: String?,
    val createdDateTime: String?
)
