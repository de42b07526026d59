/*
 * Declares one suspending call that returns DTHViewPlans for a subscriberId and operatorId, either
 * of which may be null.
 */
package com.ri.rechargeportal.domain.operators.repository.dthPlans

import com.ri.rechargeportal.domain.operators.model.dthPlans.DTHViewPlans

interface DTHViewPlansRepository {
    suspend fun getDTHPlans(subscriberId: String?, operatorId: String?): DTHViewPlans
}
