/*
 * Models the login answer: a status/message envelope around optional user data, with all fields
 * nullable strings defaulting to null.
 */
package com.ri.rechargeportal.data.login.model

data class LoginResponse(
    val status: String? = null,
    val message: String? = null,
    val data: LoginUserResponse? = null
)

/**
 * Read field by field by LoginResponseMapper into LoginUser.
 */
data class LoginUserResponse(
    val userId: String? = null,
    val appToken: String? = null,
    val version: String? = null,
    val userType: String? = null,
    val firmName: String? = null,
    val mobile: String? = null,
    val profileImage: String? = null,
    val kycStatus: String? = null,
    val refCode: String? = null,
    val forcePasswordChange: String? = null,
    val forcePINChange: String? = null
)
