/*
 * Declares one suspending call that returns ViewPlans, with plans grouped by category, for a
 * mobile number and an operatorId.
 */
package com.ri.rechargeportal.domain.operators.repository.viewPlans

import com.ri.rechargeportal.domain.operators.model.viewPlans.ViewPlans

interface ViewPlansRepository {
    suspend fun getViewPlans(mobileNo: String?, operatorId: String?): ViewPlans
}
