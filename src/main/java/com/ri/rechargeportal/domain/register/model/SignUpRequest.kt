package com.ri.rechargeportal.domain.register.model

/** What the sign-up form sends; the server mails the first password to the new retailer. */
data class SignUpRequest(
    val firstName: String,
    val personName: String,
    val mobile: String,
    val whatsappNumber: String,
    val email: String,
    val address: String,
    val city: String,
    val pinCode: String,
    val stateId: String? = null
)
