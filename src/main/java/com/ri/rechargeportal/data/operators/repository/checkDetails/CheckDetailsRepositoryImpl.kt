/*
 * Asks the dashboard API for DTH customer information by subscriber ID and operator ID and turns
 * the reply into a CheckDetailsResult through CheckDetailsMapper. Both IDs may be null and are
 * forwarded unchecked, and errors from the call are not caught.
 */
package com.ri.rechargeportal.data.operators.repository.checkDetails

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.operators.mapper.checkDetails.CheckDetailsMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.checkDetails.CheckDetailsResult
import com.ri.rechargeportal.domain.operators.repository.checkDetails.CheckDetailsRepository

class CheckDetailsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: CheckDetailsMapper
) : CheckDetailsRepository {
    override suspend fun getCheckDetails(subscriberId: String?, operatorId: String?): CheckDetailsResult =
        mapper.map(apiService.getDTHCustomerInfo(subscriberId, operatorId))
}
