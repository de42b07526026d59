/*
 * Declares one argument-free suspending call that returns the data-layer PancardActivationResponse
 * directly.
 */
package com.ri.rechargeportal.domain.pancard.repository

import com.ri.rechargeportal.data.pancard.model.PancardActivationResponse

interface PancardActivationRepository {
    suspend fun pancardActivate(): PancardActivationResponse
}
