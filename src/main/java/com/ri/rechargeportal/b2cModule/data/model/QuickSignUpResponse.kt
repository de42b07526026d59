/*
 * Quick sign-up response shape; its nested data holds only encData.
 */
package com.ri.rechargeportal.b2cModule.data.model

data class QuickSignUpResponse(
    val status: String? = null,
    val message: String? = null,
    val data: QuickSignUpDataResponse? = null
)

data class QuickSignUpDataResponse(val encData: String? = null)
