/*
 * Requests an AEPS mini statement. The request goes unchanged to
 * DashBoardApiService.aepsMiniStatement, and AEPSMiniStatementMapper reshapes the reply into the
 * same AEPSTransaction type that the balance and withdraw repositories return.
 */
package com.ri.rechargeportal.data.aeps.repository

import com.ri.rechargeportal.data.aeps.mapper.AEPSMiniStatementMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPSMiniStatementRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.repository.AEPSMiniStatementRepository

class AEPSMiniStatementRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AEPSMiniStatementMapper,
) : AEPSMiniStatementRepository {
    /**
     * A failure in the service call is not caught here, so it propagates to the caller and mapping
     * is skipped.
     */
    override suspend fun getAEPSMiniStatement(request: AEPSMiniStatementRequest): AEPSTransaction =
        mapper.map(apiService.aepsMiniStatement(request))
}
