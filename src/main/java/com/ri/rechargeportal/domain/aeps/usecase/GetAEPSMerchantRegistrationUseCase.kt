/*
 * Forwards merchant registration to the injected repository, keeping the five arguments in the
 * same order; nulls pass through unchecked, and the AEPSStatusResponse comes back as is.
 */
package com.ri.rechargeportal.domain.aeps.usecase

import com.ri.rechargeportal.data.aeps.model.AEPSStatusResponse
import com.ri.rechargeportal.domain.aeps.repository.AEPSMerchantRegistrationRepository

class GetAEPSMerchantRegistrationUseCase(private val repository: AEPSMerchantRegistrationRepository) {
    suspend fun aepsMerchantRegistration(latitude: String?, longitude: String?, fingerprint: String?, aepsType: String?, bankType: String?): AEPSStatusResponse = repository.aepsMerchantRegistration(latitude, longitude, fingerprint, aepsType, bankType)
}
