/*
 * Registers an AEPS merchant through DashBoardApiService. No mapper is used, so the caller
 * receives the data-layer AEPSStatusResponse exactly as the service returns it.
 */
package com.ri.rechargeportal.data.aeps.repository

import com.ri.rechargeportal.data.aeps.model.AEPSStatusResponse
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.repository.AEPSMerchantRegistrationRepository

class AEPSMerchantRegistrationRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : AEPSMerchantRegistrationRepository {
    /**
     * Every argument is nullable and is forwarded in the same order it arrives, with no validation
     * here. Swapping two arguments in this call would still compile.
     */
    override suspend fun aepsMerchantRegistration(latitude: String?, longitude: String?, fingerprint: String?, aepsType: String?, bankType: String?): AEPSStatusResponse =
        apiService.aepsMerchantRegistration(latitude, longitude, fingerprint, aepsType, bankType)
}
