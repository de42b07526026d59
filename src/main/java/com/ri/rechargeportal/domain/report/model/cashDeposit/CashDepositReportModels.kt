/*
 * Cash deposit report response, nested like the AEPS one: status and message, a data wrapper, then
 * the row list, with every field nullable.
 */
package com.ri.rechargeportal.domain.report.model.cashDeposit

data class CashDepositReportComponent(
    val status: String?,
    val message: String?,
    val data: CashDepositReportData?
)

data class CashDepositReportData(
    val cashDepositReport: List<CashDepositReportDataItem>?
)

/**
 * Same chain and margin fields as an AEPS row, but an account number in place of transaction type
 * and Aadhaar number; amounts stay text.
 */
data class CashDepositReportDataItem(
    val cashDepositID: String?,
    val bankName: String?,
    val accountNumber: String?,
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
