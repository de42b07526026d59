/*
 * Fetches the admin bank accounts from the dashboard API and returns them mapped by
 * AdminBanksMapper.
 */
package com.ri.rechargeportal.data.fundRequest.repository

import com.ri.rechargeportal.data.fundRequest.mapper.AdminBanksMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.fundRequest.model.AdminBanksData
import com.ri.rechargeportal.domain.fundRequest.repository.AdminBanksRepository

class AdminBanksRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: AdminBanksMapper,
    private val preferenceHelper: PreferenceHelper,
) : AdminBanksRepository {
    /**
     * Takes no arguments; exceptions from the call are not caught here.
     */
    override suspend fun getAdminBanks(): AdminBanksData = mapper.map(apiService.getAdminBanks())
}
