/*
 * Passes the package list request straight to its repository; nothing is caught here, so any
 * failure reaches the caller.
 */
package com.ri.rechargeportal.domain.users.usecase.packages

import com.ri.rechargeportal.domain.users.repository.packages.UserPackagesRepository

class GetUserPackagesUseCase(private val repository: UserPackagesRepository) {
    suspend fun getUserPackages() = repository.getUserPackages()
}
