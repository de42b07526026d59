package com.ri.rechargeportal.domain.users.repository.packages

import com.ri.rechargeportal.domain.users.model.packages.UserPackageItem

interface UserPackagesRepository {
    /** Throws with the server's message when the list can't be had. */
    suspend fun getUserPackages(): List<UserPackageItem>
}
