/*
 * Forwards service activation to the injected repository, keeping aepsType before latitude and
 * longitude; it adds no checks and returns the AEPSServiceActivation as the repository gives it.
 */
package com.ri.rechargeportal.domain.aeps.usecase

import com.ri.rechargeportal.domain.aeps.model.AEPSServiceActivation
import com.ri.rechargeportal.domain.aeps.repository.AEPSServiceActivationRepository

class GetAEPSServiceActivationUseCase(private val repository: AEPSServiceActivationRepository) {
    suspend fun aepsServiceActivate(aepsType: String?, latitude: String?, longitude: String?): AEPSServiceActivation = repository.aepsServiceActivate(aepsType, latitude, longitude)
}
