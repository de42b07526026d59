/*
 * Contract for registering a merchant for AEPS from location, fingerprint, aepsType and bankType,
 * answering an AEPSStatusResponse.
 */
package com.ri.rechargeportal.domain.aeps.repository

import com.ri.rechargeportal.data.aeps.model.AEPSStatusResponse

interface AEPSMerchantRegistrationRepository {
    suspend fun aepsMerchantRegistration(latitude: String?, longitude: String?, fingerprint: String?, aepsType: String?, bankType: String?): AEPSStatusResponse
}
