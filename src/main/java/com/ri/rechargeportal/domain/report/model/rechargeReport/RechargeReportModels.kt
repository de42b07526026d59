/*
 * Recharge report types: RechargeReportRequest carries the filters, RechargeReportComponent the
 * answer, RechargeReportData one row. Row fields are nullable text except rechargeNumber and
 * extraParamsList, which are required, so code building a row must supply both. extraParamsList
 * holds Map.Entry pairs, not the ExtraParam type recent transactions use, so sharing display code
 * between them needs a mapping.
 */
package com.ri.rechargeportal.domain.report.model.rechargeReport

/** Filters of one recharge report search; dates are dd-MM-yyyy. */
data class RechargeReportRequest(
    val fromDate: String?,
    val toDate: String?,
    val page: String?,
    val userId: String?,
    val operatorId: String?,
    val status: String?,
    val rechargeNumber: String?
)

/**
 * The rows sit directly on the response; a null list and an empty list are different states to
 * handle.
 */
data class RechargeReportComponent(
    val status: String?,
    val message: String?,
    val rechargeReport: List<RechargeReportData>?
)

/** One recharge row; extraParamsList holds the repeat-recharge extra parameters in order. */
data class RechargeReportData(
    val recentTransactionId: String?,
    val rechargeId: String?,
    val biUserId: String?,
    val rechargeNumber: String,
    val operatorName: String?,
    val operatorId: String?,
    val rechargeType: String?,
    val amount: String?,
    val cashback: String?,
    val userBalance: String?,
    val status: String?,
    val makeComplain: String?,
    val createdDateTime: String?,
    val updatedDateTime: String?,
    val usertype: String?,
    val firmName: String?,
    val retailerMargin: String?,
    val distributorMargin: String?,
    val masterDistributorMargin: String?,
    val apiMargin: String?,
    val parentName1: String?,
    val parentType1: String?,
    val parentName2: String?,
    val parentType2: String?,
    val repeatRechargeParsed: RepeatRechargeParsed?,
    val extraParamsList: List<Map.Entry<String, String>>
)
