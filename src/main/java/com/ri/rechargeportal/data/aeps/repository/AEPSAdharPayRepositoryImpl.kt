/*
 * Runs an AEPS Aadhaar-pay call for the domain layer. The request goes unchanged to
 * DashBoardApiService.aepsAdharPay, and AEPSAdharPayMapper turns the reply into an
 * AEPSTransaction.
 */
package com.ri.rechargeportal.data.aeps.repository

import com.ri.rechargeportal.data.aeps.mapper.AEPSAdharPayMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPSAdharPayRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.repository.AEPSAdharPayRepository

class AEPSAdharPayRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AEPSAdharPayMapper,
) : AEPSAdharPayRepository {
    /**
     * Nothing here catches a failure, so an exception from the service call reaches the caller and
     * the mapper never runs.
     */
    override suspend fun aepsAdharPay(request: AEPSAdharPayRequest): AEPSTransaction =
        mapper.map(apiService.aepsAdharPay(request))
}
