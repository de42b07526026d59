/*
 * Looks up the operator for a mobile number through the dashboard API and maps the reply with
 * OperatorByNumberMapper. The number may be null and is passed on as is, and failures of the call
 * are not caught here.
 */
package com.ri.rechargeportal.data.operators.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.operators.mapper.OperatorByNumberMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.OperatorByNumber
import com.ri.rechargeportal.domain.operators.repository.OperatorByNumberRepository

class OperatorByNumberRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: OperatorByNumberMapper
) : OperatorByNumberRepository {
    override suspend fun getOperatorByNumber(mobileNo: String?): OperatorByNumber =
        mapper.map(apiService.getOperatorByNumber(mobileNo))
}
