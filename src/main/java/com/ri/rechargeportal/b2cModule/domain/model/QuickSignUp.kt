/*
 * Domain result of quick sign-up; data is null when the server sent none.
 */
package com.ri.rechargeportal.b2cModule.domain.model

data class QuickSignUp(
    val status: String? = null,
    val message: String? = null,
    val data: QuickSignUpData? = null
)

data class QuickSignUpData(val encData: String? = null)
