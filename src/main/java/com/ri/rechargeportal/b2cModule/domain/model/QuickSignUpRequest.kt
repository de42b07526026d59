package com.ri.rechargeportal.b2cModule.domain.model

import java.io.Serializable

/** The quick sign-up form; the OTP screen keeps it to ask for a new OTP. */
data class QuickSignUpRequest(
    val maskedNumber: String? = null,
    val fcmToken: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val eMail: String? = null,
    val state: String? = null,
    val keyEmail: String? = null,
    val OTPMethodType: String? = null
) : Serializable
