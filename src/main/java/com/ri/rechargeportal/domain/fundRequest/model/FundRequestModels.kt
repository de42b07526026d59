/*
 * Data holders for the fund request screens: the admin bank list, the result of placing a request,
 * and request history. Every field defaults to null, so any instance can be built from any subset
 * of values.
 */
package com.ri.rechargeportal.domain.fundRequest.model

/** A company bank account a retailer can pay into before making a fund request. */
data class BankItems(
    val id: String? = null,
    val bankName: String? = null,
    val accountName: String? = null,
    val accountNumber: String? = null,
    val ifscCode: String? = null,
    val branchName: String? = null,
)

/**
 * banks may be null, and its entries may be null too.
 */
data class AdminBanksData(
    val status: String? = null,
    val message: String? = null,
    val banks: List<BankItems?>? = null,
)

data class MakeFundRequestData(
    val status: String? = null,
    val message: String? = null,
)

/**
 * amount and requestDate stay as the server's strings; parse them before sorting or summing.
 */
data class FundRequestHistoryItem(
    val id: String? = null,
    val amount: String? = null,
    val paymentMode: String? = null,
    val balanceType: String? = null,
    val bankName: String? = null,
    val referenceNumber: String? = null,
    val remark: String? = null,
    val status: String? = null,
    val requestDate: String? = null,
)

/**
 * history is nullable apart from status, so a reply can come with no rows.
 */
data class FundRequestHistoryData(
    val status: String? = null,
    val message: String? = null,
    val history: List<FundRequestHistoryItem>? = null,
)
