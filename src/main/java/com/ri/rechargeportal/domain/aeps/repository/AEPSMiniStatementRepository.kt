/*
 * Turns an AEPSMiniStatementRequest into an AEPSTransaction, the result type the balance call also
 * returns.
 */
package com.ri.rechargeportal.domain.aeps.repository

import com.ri.rechargeportal.domain.aeps.model.AEPSMiniStatementRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction

interface AEPSMiniStatementRepository {
    suspend fun getAEPSMiniStatement(request: AEPSMiniStatementRequest): AEPSTransaction
}
