/*
 * A state entry whose id and name both default to null, so either one may be missing.
 */
package com.ri.rechargeportal.domain.users.model.state

data class UserStateItem(
    val id: String? = null,
    val name: String? = null
)
