/*
 * Looks up one AEPS transaction by ID. The ID goes to DashBoardApiService.aepsTransactionDetails,
 * and AEPSTransactionDetailsMapper turns the reply into AEPSTransactionDetails.
 */
package com.ri.rechargeportal.data.aeps.repository

import com.ri.rechargeportal.data.aeps.mapper.AEPSTransactionDetailsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionDetails
import com.ri.rechargeportal.domain.aeps.repository.AEPSTransactionDetailsRepository

class AEPSTransactionDetailsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AEPSTransactionDetailsMapper,
) : AEPSTransactionDetailsRepository {
    /**
     * aepsID may be null and is forwarded as given. No check happens before the network call.
     */
    override suspend fun getAEPSTransactionDetails(aepsID: String?): AEPSTransactionDetails =
        mapper.map(apiService.aepsTransactionDetails(aepsID))
}
