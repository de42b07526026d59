/*
 * Forwards subscriberId and operatorId, nulls included, to CheckDetailsRepository and returns its
 * CheckDetailsResult unchanged; nothing is validated or caught here.
 */
package com.ri.rechargeportal.domain.operators.usecase.checkDetails

import com.ri.rechargeportal.domain.operators.model.checkDetails.CheckDetailsResult
import com.ri.rechargeportal.domain.operators.repository.checkDetails.CheckDetailsRepository

class GetCheckDetailsUseCase(private val repository: CheckDetailsRepository) {
    suspend fun getCheckDetails(subscriberId: String?, operatorId: String?): CheckDetailsResult = repository.getCheckDetails(subscriberId, operatorId)
}
