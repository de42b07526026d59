/*
 * Contract for verifying a merchant from location, fingerprint and aepsType; unlike registration
 * it takes no bankType.
 */
package com.ri.rechargeportal.domain.aeps.repository

import com.ri.rechargeportal.data.aeps.model.AEPSStatusResponse

interface AEPSMerchantVerificationRepository {
    suspend fun aepsMerchantVerification(latitude: String?, longitude: String?, fingerprint: String?, aepsType: String?): AEPSStatusResponse
}
