/*
 * Forwards subscriberId and operatorId, nulls included, to DTHViewPlansRepository and returns the
 * DTHViewPlans as is, without catching exceptions.
 */
package com.ri.rechargeportal.domain.operators.usecase.dthPlans

import com.ri.rechargeportal.domain.operators.model.dthPlans.DTHViewPlans
import com.ri.rechargeportal.domain.operators.repository.dthPlans.DTHViewPlansRepository

class GetDTHViewPlansUseCase(private val repository: DTHViewPlansRepository) {
    suspend fun getDTHPlans(subscriberId: String?, operatorId: String?): DTHViewPlans = repository.getDTHPlans(subscriberId, operatorId)
}
