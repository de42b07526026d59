/*
 * Declares activating the micro-ATM service.
 */
package com.ri.rechargeportal.domain.matm.repository

import com.ri.rechargeportal.data.matm.model.MATMStatusResponse

interface MATMServiceActivationRepository {
    suspend fun matmServiceActivate(): MATMStatusResponse
}
