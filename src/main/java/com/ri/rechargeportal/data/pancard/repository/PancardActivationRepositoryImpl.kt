/*
 * Sends a PAN card activation request to the dashboard API and returns the raw reply unmapped, so
 * callers check its status and message themselves. Errors from the call are not caught.
 */
package com.ri.rechargeportal.data.pancard.repository

import com.ri.rechargeportal.data.pancard.model.PancardActivationResponse
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.pancard.repository.PancardActivationRepository

class PancardActivationRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : PancardActivationRepository {
    override suspend fun pancardActivate(): PancardActivationResponse =
        apiService.pancardActivation()
}
