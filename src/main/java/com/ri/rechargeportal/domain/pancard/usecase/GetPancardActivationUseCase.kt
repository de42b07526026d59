/*
 * Delegates to PancardActivationRepository and returns its PancardActivationResponse. That is a
 * data-layer type, so this domain class imports from the data package.
 */
package com.ri.rechargeportal.domain.pancard.usecase

import com.ri.rechargeportal.data.pancard.model.PancardActivationResponse
import com.ri.rechargeportal.domain.pancard.repository.PancardActivationRepository

class GetPancardActivationUseCase(private val repository: PancardActivationRepository) {
    suspend fun pancardActivate(): PancardActivationResponse = repository.pancardActivate()
}
