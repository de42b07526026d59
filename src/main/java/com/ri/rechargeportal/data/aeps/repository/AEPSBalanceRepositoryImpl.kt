/*
 * Fetches an AEPS balance enquiry for the domain layer. The request is forwarded as is to
 * DashBoardApiService.aepsBalance, and AEPSBalanceMapper converts the reply into an
 * AEPSTransaction.
 */
package com.ri.rechargeportal.data.aeps.repository

import com.ri.rechargeportal.data.aeps.mapper.AEPSBalanceMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPSBalanceRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.repository.AEPSBalanceRepository

class AEPSBalanceRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AEPSBalanceMapper,
) : AEPSBalanceRepository {
    /**
     * No error handling sits between the two steps, so a failing call propagates before mapping
     * starts.
     */
    override suspend fun getAEPSBalance(request: AEPSBalanceRequest): AEPSTransaction =
        mapper.map(apiService.aepsBalance(request))
}
