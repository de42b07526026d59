/*
 * Asks the dashboard API to activate the MATM service and returns its status answer unmapped. The
 * call takes no arguments, and the status is left for the caller to judge.
 */
package com.ri.rechargeportal.data.matm.repository

import com.ri.rechargeportal.data.matm.model.MATMStatusResponse
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.matm.repository.MATMServiceActivationRepository

class MATMServiceActivationRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : MATMServiceActivationRepository {
    override suspend fun matmServiceActivate(): MATMStatusResponse =
        apiService.matmServiceActivation()
}
