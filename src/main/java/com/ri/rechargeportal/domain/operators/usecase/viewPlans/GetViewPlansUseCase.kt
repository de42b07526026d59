/*
 * Forwards mobileNo and operatorId, nulls included, to ViewPlansRepository and returns its
 * ViewPlans unchanged, exceptions included.
 */
package com.ri.rechargeportal.domain.operators.usecase.viewPlans

import com.ri.rechargeportal.domain.operators.model.viewPlans.ViewPlans
import com.ri.rechargeportal.domain.operators.repository.viewPlans.ViewPlansRepository

class GetViewPlansUseCase(private val repository: ViewPlansRepository) {
    suspend fun getViewPlans(mobileNo: String?, operatorId: String?): ViewPlans = repository.getViewPlans(mobileNo, operatorId)
}
