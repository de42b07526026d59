/*
 * Fetches one DMT transaction's details by its id through the repository; a null id is passed on
 * as is, and the result comes back unchanged.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTTransactionDetailsData
import com.ri.rechargeportal.domain.dmt.repository.DMTTransactionDetailsRepository

class GetDMTTransactionDetailsUseCase(private val repository: DMTTransactionDetailsRepository) {
    suspend fun getTransactionDetails(dmtId: String?): DMTResult<DMTTransactionDetailsData> =
        repository.getTransactionDetails(dmtId)
}
