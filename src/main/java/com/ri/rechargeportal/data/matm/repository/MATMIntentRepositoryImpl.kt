/*
 * Sends a MATMIntentRequest to the dashboard API and returns the raw status answer without
 * mapping.
 */
package com.ri.rechargeportal.data.matm.repository

import com.ri.rechargeportal.data.matm.model.MATMStatusResponse
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.matm.model.MATMIntentRequest
import com.ri.rechargeportal.domain.matm.repository.MATMIntentRepository

class MATMIntentRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : MATMIntentRepository {
    /**
     * No status check is done here; a failure status reaches the caller inside the returned
     * response.
     */
    override suspend fun matmIntentResponse(request: MATMIntentRequest): MATMStatusResponse =
        apiService.matmIntentResponse(request)
}
