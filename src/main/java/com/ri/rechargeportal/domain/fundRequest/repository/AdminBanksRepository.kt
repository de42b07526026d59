/*
 * Declares loading the list of admin bank accounts.
 */
package com.ri.rechargeportal.domain.fundRequest.repository

import com.ri.rechargeportal.domain.fundRequest.model.AdminBanksData

interface AdminBanksRepository {
    suspend fun getAdminBanks(): AdminBanksData
}
