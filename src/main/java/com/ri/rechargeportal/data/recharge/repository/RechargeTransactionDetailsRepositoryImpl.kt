/*
 * Fetches one recharge transaction's details from the dashboard API and passes the raw response to
 * the mapper, so callers get only the domain type.
 */
package com.ri.rechargeportal.data.recharge.repository

import com.ri.rechargeportal.data.recharge.mapper.RechargeTransactionDetailsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.recharge.model.RechargeTransactionDetails
import com.ri.rechargeportal.domain.recharge.repository.RechargeTransactionDetailsRepository

class RechargeTransactionDetailsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: RechargeTransactionDetailsMapper
) : RechargeTransactionDetailsRepository {
    /**
     * The rechargeId goes to the API as given, null included. Any failure of the call reaches the
     * caller, since nothing here catches it.
     */
    override suspend fun getRechargeTransactionDetails(rechargeId: String?): RechargeTransactionDetails =
        mapper.map(apiService.getRechargeTransactionDetails(rechargeId))
}
