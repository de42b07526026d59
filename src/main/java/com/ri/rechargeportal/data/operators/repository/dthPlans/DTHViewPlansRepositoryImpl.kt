/*
 * Fetches the DTH plans for a subscriber and operator and maps them with DTHViewPlansMapper, which
 * puts the rupee sign in front of each plan amount. Null IDs are forwarded unchecked, and
 * exceptions from the call propagate.
 */
package com.ri.rechargeportal.data.operators.repository.dthPlans

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.operators.mapper.dthPlans.DTHViewPlansMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.dthPlans.DTHViewPlans
import com.ri.rechargeportal.domain.operators.repository.dthPlans.DTHViewPlansRepository

class DTHViewPlansRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DTHViewPlansMapper
) : DTHViewPlansRepository {
    override suspend fun getDTHPlans(subscriberId: String?, operatorId: String?): DTHViewPlans =
        mapper.map(apiService.getDTHPlans(subscriberId, operatorId))
}
