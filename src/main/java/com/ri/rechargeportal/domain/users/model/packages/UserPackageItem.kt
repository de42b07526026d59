/*
 * A package entry: only its id is required, while its name and user type may be absent.
 */
package com.ri.rechargeportal.domain.users.model.packages

data class UserPackageItem(
    val id: String,
    val packageName: String? = null,
    val packageUserType: String? = null
)
