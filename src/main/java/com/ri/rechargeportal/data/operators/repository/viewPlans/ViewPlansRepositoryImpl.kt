/*
 * Fetches the plans for a mobile number and operator, grouped by category, and maps them with
 * ViewPlansMapper, which drops categories whose plan list is empty. Null arguments are forwarded,
 * and errors from the call propagate.
 */
package com.ri.rechargeportal.data.operators.repository.viewPlans

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.operators.mapper.viewPlans.ViewPlansMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.viewPlans.ViewPlans
import com.ri.rechargeportal.domain.operators.repository.viewPlans.ViewPlansRepository

class ViewPlansRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: ViewPlansMapper
) : ViewPlansRepository {
    override suspend fun getViewPlans(mobileNo: String?, operatorId: String?): ViewPlans =
        mapper.map(apiService.getViewPlans(mobileNo, operatorId))
}
