/*
 * Reply shapes for the fund-request endpoints. Every property defaults to null and list entries
 * may themselves be null; the mappers drop those null entries.
 */
package com.ri.rechargeportal.data.fundRequest.model

/**
 * A plain class rather than a data class, so instances compare by identity and have no copy.
 */
class AdminBanksResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<AdminBankResponseItem?>? = null,
)

class AdminBankResponseItem(
    val id: String? = null,
    val bankName: String? = null,
    val accountName: String? = null,
    val accountNumber: String? = null,
    val ifscCode: String? = null,
    val branchName: String? = null,
)

/**
 * Holds only status and message, which MakeFundRequestRepositoryImpl copies into
 * MakeFundRequestData.
 */
class MakeFundRequestResponse(
    val status: String? = null,
    val message: String? = null,
)

class FundRequestHistoryResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<FundRequestHistoryResponseItem?>? = null,
)

/**
 * Amount and request date stay strings as received; the mapper copies them without parsing.
 */
class FundRequestHistoryResponseItem(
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
