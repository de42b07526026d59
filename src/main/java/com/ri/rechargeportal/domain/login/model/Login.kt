/*
 * Holds the login reply: status, message and the signed-in user with token, role, firm, KYC status
 * and the flags that force a password or PIN change. Every field is nullable, so callers must
 * check user before use.
 */
package com.ri.rechargeportal.domain.login.model

data class Login(
    val status: String? = null,
    val message: String? = null,
    val user: LoginUser? = null
)

data class LoginUser(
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
