/*
 * Response of the registration state list and its entries, each field nullable with a null
 * default.
 */
package com.ri.rechargeportal.data.register.model

data class RegisterStatesResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<RegisterStateItemResponse>? = null
)

data class RegisterStateItemResponse(
    val stateId: String? = null,
    val stateName: String? = null
)
