/*
 * Looks up one AEPS transaction by handing its nullable aepsID to the injected repository and
 * returning the AEPSTransactionDetails unchanged.
 */
package com.ri.rechargeportal.domain.aeps.usecase

import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionDetails
import com.ri.rechargeportal.domain.aeps.repository.AEPSTransactionDetailsRepository

class GetAEPSTransactionDetailsUseCase(private val repository: AEPSTransactionDetailsRepository) {
    suspend fun getAEPSTransactionDetails(aepsID: String?): AEPSTransactionDetails = repository.getAEPSTransactionDetails(aepsID)
}
