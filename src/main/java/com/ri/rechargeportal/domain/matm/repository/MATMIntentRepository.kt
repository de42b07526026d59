/*
 * Declares reporting the device app's result back, getting a data-layer status response.
 */
package com.ri.rechargeportal.domain.matm.repository

import com.ri.rechargeportal.data.matm.model.MATMStatusResponse
import com.ri.rechargeportal.domain.matm.model.MATMIntentRequest

interface MATMIntentRepository {
    suspend fun matmIntentResponse(request: MATMIntentRequest): MATMStatusResponse
}
