/*
 * Declares one suspending call for a DTH heavy refresh that returns the data-layer
 * HeavyRefreshResponse rather than a domain model.
 */
package com.ri.rechargeportal.domain.operators.repository.heavyRefresh

import com.ri.rechargeportal.data.operators.model.heavyRefresh.HeavyRefreshResponse

interface HeavyRefreshRepository {
    suspend fun dthHeavyRefresh(subscriberId: String?, operatorId: String?): HeavyRefreshResponse
}
