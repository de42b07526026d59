package com.ri.rechargeportal.data.report.model

/** The answer of every list report: the page of rows under data. */
data class ReportListResponse(
    val status: String?,
    val message: String?,
    val data: List<ReportRowResponse>?
)

/**
 * One report row. The reports share this shape and each fills the fields of its kind; the margin
 * fields (usertype … parentType2) belong to the user who made the transaction and his parents.
 * repeatRecharge is the recharge's repeat data as a JSON text.
 */
data class ReportRowResponse(
    val id: String?,
    val biUserId: String?,
    val firmName: String?,
    val usertype: String?,
    val number: String?,
    val operatorName: String?,
    val operatorId: String?,
    val rechargeType: String?,
    val transactionType: String?,
    val bankName: String?,
    val accountNumber: String?,
    val aadhaarNumber: String?,
    val cardNumber: String?,
    val mobileNumber: String?,
    val beneficiaryName: String?,
    val senderName: String?,
    val amount: String?,
    val charge: String?,
    val cashback: String?,
    val userBalance: String?,
    val status: String?,
    val makeComplain: String?,
    val createdDateTime: String?,
    val updatedDateTime: String?,
    val retailerMargin: String?,
    val distributorMargin: String?,
    val masterDistributorMargin: String?,
    val apiMargin: String?,
    val parentName1: String?,
    val parentType1: String?,
    val parentName2: String?,
    val parentType2: String?,
    val repeatRecharge: String?,
    val paymentMode: String?,
    val entryType: String?,
    val remark: String?,
    val upfrontAmount: String?,
    val totalAmount: String?,
    val balanceRecharge: String?,
    val reverse: String?,
    val fromWallet: String?,
    val toWallet: String?,
    val wallet: String?,
    val credit: String?,
    val debit: String?,
    val balance: String?,
    val count: String?,
    val commission: String?
)

data class ReportStatusResponse(
    val status: String?,
    val message: String?
)

data class TodaySummaryResponse(
    val status: String?,
    val message: String?,
    val data: TodaySummaryDataResponse?
)

data class TodaySummaryDataResponse(
    val sections: Map<String, String?>?,
    val todaySummary: Map<String, SummaryItemResponse?>?
)

data class SummaryItemResponse(
    val successCount: String?,
    val successAmount: String?,
    val failureCount: String?,
    val failureAmount: String?,
    val pendingCount: String?,
    val pendingAmount: String?,
    val commission: String?
)
