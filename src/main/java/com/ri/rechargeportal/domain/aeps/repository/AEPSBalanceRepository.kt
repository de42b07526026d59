/*
 * Declares the suspend contract that turns an AEPSBalanceRequest into an AEPSTransaction result.
 */
package com.ri.rechargeportal.domain.aeps.repository

import com.ri.rechargeportal.domain.aeps.model.AEPSBalanceRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction

interface AEPSBalanceRepository {
    suspend fun getAEPSBalance(request: AEPSBalanceRequest): AEPSTransaction
}
