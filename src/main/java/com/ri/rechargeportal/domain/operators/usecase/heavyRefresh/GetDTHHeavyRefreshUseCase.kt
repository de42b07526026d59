/*
 * Forwards subscriberId and operatorId to HeavyRefreshRepository and returns its
 * HeavyRefreshResponse. That is a data-layer type, so this domain class depends on the data
 * package.
 */
package com.ri.rechargeportal.domain.operators.usecase.heavyRefresh

import com.ri.rechargeportal.data.operators.model.heavyRefresh.HeavyRefreshResponse
import com.ri.rechargeportal.domain.operators.repository.heavyRefresh.HeavyRefreshRepository

class GetDTHHeavyRefreshUseCase(private val repository: HeavyRefreshRepository) {
    suspend fun dthHeavyRefresh(subscriberId: String?, operatorId: String?): HeavyRefreshResponse = repository.dthHeavyRefresh(subscriberId, operatorId)
}
