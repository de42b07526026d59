/*
 * Activates the money-transfer service for a transfer type, sending the caller's latitude and
 * longitude. It reports back only the reply's status and message.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.repository.DMTServiceActivationRepository

class DMTServiceActivationRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : DMTServiceActivationRepository {
    /**
     * Only status and message are copied into the result, so no payload is ever built for this
     * call.
     */
    override suspend fun dmtServiceActivate(dmtType: String?, latitude: String?, longitude: String?): DMTResult<Nothing> =
        apiService.dmtServiceActivation(dmtType, latitude, longitude).let { DMTResult(it.status, it.message) }
}
