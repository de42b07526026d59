/*
 * Loads one micro-ATM transaction by id; a null id passes through unchanged.
 */
package com.ri.rechargeportal.domain.matm.usecase

import com.ri.rechargeportal.domain.matm.model.MATMTransactionDetails
import com.ri.rechargeportal.domain.matm.repository.MATMTransactionDetailsRepository

class GetMATMTransactionDetailsUseCase(private val repository: MATMTransactionDetailsRepository) {
    suspend fun getMATMTransactionDetails(matmID: String?): MATMTransactionDetails = repository.getMATMTransactionDetails(matmID)
}
