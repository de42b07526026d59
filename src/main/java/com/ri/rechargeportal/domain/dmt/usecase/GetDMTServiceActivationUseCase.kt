/*
 * Passes a DMT service activation request, with the DMT type and location, to the repository and
 * returns its DMTResult unchanged.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.repository.DMTServiceActivationRepository

class GetDMTServiceActivationUseCase(private val repository: DMTServiceActivationRepository) {
    suspend fun dmtServiceActivate(dmtType: String?, latitude: String?, longitude: String?): DMTResult<Nothing> =
        repository.dmtServiceActivate(dmtType, latitude, longitude)
}
