/*
 * Loads the full operator list from the dashboard API and wraps it through OperatorMapper. This
 * class keeps no copy, so each call goes to the API service, and exceptions reach the caller.
 */
package com.ri.rechargeportal.data.operators.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.operators.mapper.OperatorMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.Operators
import com.ri.rechargeportal.domain.operators.repository.OperatorRepository

class OperatorRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: OperatorMapper
) : OperatorRepository {
    override suspend fun getAllOperators(): Operators =
        mapper.map(apiService.getOperators())
}
