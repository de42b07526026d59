/*
 * One state from the registration state list: its ID and name.
 */
package com.ri.rechargeportal.domain.register.model

data class RegisterStateItem(
    val stateId: String? = null,
    val stateName: String? = null
)
