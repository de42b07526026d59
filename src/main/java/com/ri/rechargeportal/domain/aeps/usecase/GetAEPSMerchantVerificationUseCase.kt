/*
 * Forwards merchant verification to the injected repository with latitude, longitude, fingerprint
 * and aepsType in that order; nulls pass through unchecked and the AEPSStatusResponse is returned
 * unchanged.
 */
package com.ri.rechargeportal.domain.aeps.usecase

import com.ri.rechargeportal.data.aeps.model.AEPSStatusResponse
import com.ri.rechargeportal.domain.aeps.repository.AEPSMerchantVerificationRepository

class GetAEPSMerchantVerificationUseCase(private val repository: AEPSMerchantVerificationRepository) {
    suspend fun aepsMerchantVerification(latitude: String?, longitude: String?, fingerprint: String?, aepsType: String?): AEPSStatusResponse = repository.aepsMerchantVerification(latitude, longitude, fingerprint, aepsType)
}
