/*
 * Fetches the banks available for payout and maps them with PayoutAllBanksMapper. The status is
 * not checked, so a failed answer comes back as a result whose status and message the caller must
 * read.
 */
package com.ri.rechargeportal.data.moveToBank.repository

import com.ri.rechargeportal.data.moveToBank.mapper.PayoutAllBanksMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToBank.model.PayoutAllBanksResult
import com.ri.rechargeportal.domain.moveToBank.repository.PayoutAllBanksRepository

class PayoutAllBanksRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: PayoutAllBanksMapper,
    private val preferenceHelper: PreferenceHelper,
) : PayoutAllBanksRepository {
    override suspend fun getPayoutAllBanks(): PayoutAllBanksResult = mapper.map(apiService.getPayoutAllBanks())
}
