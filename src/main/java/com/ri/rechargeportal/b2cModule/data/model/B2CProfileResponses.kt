/*
 * Response shapes for the cashback list and the Aadhaar OTP request. Every field is nullable and
 * defaults to null.
 */
package com.ri.rechargeportal.b2cModule.data.model

import com.ri.rechargeportal.b2cModule.domain.model.CashbackTransaction

data class CashbackTransactionsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<CashbackTransaction?>? = null
)

data class AadhaarOTPResponse(
    val status: String? = null,
    val message: String? = null,
    val data: AadhaarOTPResponseData? = null
)

data class AadhaarOTPResponseData(
    val requestId: String? = null
)
