/*
 * Declares one suspending call that returns a CheckDetailsResult for a subscriberId and an
 * operatorId, either of which may be null.
 */
package com.ri.rechargeportal.domain.operators.repository.checkDetails

import com.ri.rechargeportal.domain.operators.model.checkDetails.CheckDetailsResult

interface CheckDetailsRepository {
    suspend fun getCheckDetails(subscriberId: String?, operatorId: String?): CheckDetailsResult
}
