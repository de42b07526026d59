/*
 * Activates the AEPS service for a given type and location. The three values go to
 * DashBoardApiService.aepsServiceActivation, and AEPSServiceActivationMapper builds the domain
 * AEPSServiceActivation.
 */
package com.ri.rechargeportal.data.aeps.repository

import com.ri.rechargeportal.data.aeps.mapper.AEPSServiceActivationMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPSServiceActivation
import com.ri.rechargeportal.domain.aeps.repository.AEPSServiceActivationRepository

class AEPSServiceActivationRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AEPSServiceActivationMapper,
) : AEPSServiceActivationRepository {
    /**
     * The argument order here is aepsType, then latitude, then longitude. Keep it matched to the
     * service call, because all three are String? and a swap would compile silently.
     */
    override suspend fun aepsServiceActivate(aepsType: String?, latitude: String?, longitude: String?): AEPSServiceActivation =
        mapper.map(apiService.aepsServiceActivation(aepsType, latitude, longitude))
}
