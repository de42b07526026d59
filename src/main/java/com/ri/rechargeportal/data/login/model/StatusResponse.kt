package com.ri.rechargeportal.data.login.model

/** The server's plain answer: a status ("Success", "Failure", "OTP", ...) and a message. */
data class StatusResponse(
    val status: String? = null,
    val message: String? = null
)
