/*
 * Asks the dashboard API for a DTH heavy refresh by subscriber ID and operator ID and returns the
 * raw reply without mapping, so callers read its status and message directly. Null IDs are
 * forwarded.
 */
package com.ri.rechargeportal.data.operators.repository.heavyRefresh

import com.ri.rechargeportal.data.operators.model.heavyRefresh.HeavyRefreshResponse
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.repository.heavyRefresh.HeavyRefreshRepository

class HeavyRefreshRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper
) : HeavyRefreshRepository {
    override suspend fun dthHeavyRefresh(subscriberId: String?, operatorId: String?): HeavyRefreshResponse =
        apiService.dthHeavyRefresh(subscriberId, operatorId)
}
