package com.ri.rechargeportal.domain.dmt.model

/**
 * What a money-transfer call answers: the server's status ("Success", "OTP", "KYC", "Failure"…),
 * its message and the call's own data, if any.
 */
data class DMTResult<T>(
    val status: String?,
    val message: String?,
    val data: T? = null,
)
