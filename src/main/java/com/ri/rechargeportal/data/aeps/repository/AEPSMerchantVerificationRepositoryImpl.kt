/*
 * Sends an AEPS merchant verification to DashBoardApiService. No mapping step exists, so the raw
 * AEPSStatusResponse goes straight back to the caller.
 */
package com.ri.rechargeportal.data.aeps.repository

import com.ri.rechargeportal.data.aeps.model.AEPSStatusResponse
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.repository.AEPSMerchantVerificationRepository

class AEPSMerchantVerificationRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : AEPSMerchantVerificationRepository {
    /**
     * The four nullable values are forwarded in order without checks. A null reaches the service
     * call unchanged.
     */
    override suspend fun aepsMerchantVerification(latitude: String?, longitude: String?, fingerprint: String?, aepsType: String?): AEPSStatusResponse =
        apiService.aepsMerchantVerification(latitude, longitude, fingerprint, aepsType)
}
