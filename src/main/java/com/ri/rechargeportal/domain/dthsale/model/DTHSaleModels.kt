/*
 * Data holders for DTH sales: the operator list reply, the report filter, and report rows carrying
 * margins for each user level and up to two parent users. Every field is nullable, so readers must
 * handle missing values.
 */
package com.ri.rechargeportal.domain.dthsale.model

data class DTHSaleOperatorsDataItem(
    val id: String?,
    val name: String?,
    val description: String?,
    val amount: String?
)

/**
 * dthOperators may be null, and its entries may be null too.
 */
data class DTHSaleOperatorsData(
    val dthOperators: List<DTHSaleOperatorsDataItem?>?
)

data class DTHSaleOperators(
    val status: String?,
    val message: String?,
    val data: DTHSaleOperatorsData?
)

/** The report filter; dates as dd-MM-yyyy, userId "ALLUSER" for all users. */
data class DTHSaleReportRequest(
    val fromDate: String?,
    val toDate: String?,
    val userId: String?,
    val operatorId: String?,
    val status: String?
)

/**
 * Amount and all four margins arrive as strings, so they must be parsed before any arithmetic.
 */
data class DTHSaleReportDataItem(
    val id: String?,
    val operatorName: String?,
    val customerName: String?,
    val customerMobileNo: String?,
    val address: String?,
    val pinCode: String?,
    val amount: String?,
    val status: String?,
    val createdDate: String?,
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
 * list is nullable apart from status, so a reply can carry a status with no rows.
 */
data class DTHSaleReport(
    val status: String?,
    val message: String?,
    val list: List<DTHSaleReportDataItem>?
)
