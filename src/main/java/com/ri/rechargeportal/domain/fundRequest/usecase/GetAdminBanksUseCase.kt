/*
 * Returns the admin bank list straight from the repository, with no mapping.
 */
package com.ri.rechargeportal.domain.fundRequest.usecase

import com.ri.rechargeportal.domain.fundRequest.repository.AdminBanksRepository

class GetAdminBanksUseCase(private val repository: AdminBanksRepository) {
    suspend fun getAdminBanks() = repository.getAdminBanks()
}
