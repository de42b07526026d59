/*
 * Contract for activating AEPS at a location; aepsType comes before latitude and longitude here.
 */
package com.ri.rechargeportal.domain.aeps.repository

import com.ri.rechargeportal.domain.aeps.model.AEPSServiceActivation

interface AEPSServiceActivationRepository {
    suspend fun aepsServiceActivate(aepsType: String?, latitude: String?, longitude: String?): AEPSServiceActivation
}
