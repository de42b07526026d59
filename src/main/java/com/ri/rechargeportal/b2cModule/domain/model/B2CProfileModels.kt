package com.ri.rechargeportal.b2cModule.domain.model

/** One purchase that earned cashback. */
data class CashbackTransaction(
    val id: String? = null,
    val service: String? = null,
    val number: String? = null,
    val amount: String? = null,
    val cashback: String? = null,
    val status: String? = null,
    val date: String? = null
)

data class CashbackTransactions(
    val status: String? = null,
    val message: String? = null,
    val data: List<CashbackTransaction>? = null
)

/** The answer to an Aadhaar OTP request; [requestId] goes back with the OTP. */
data class AadhaarOTP(
    val status: String? = null,
    val message: String? = null,
    val requestId: String? = null
)
