/*
 * Loads the fund-request history from the dashboard API and returns it mapped by
 * FundRequestHistoryMapper, which drops null entries.
 */
package com.ri.rechargeportal.data.fundRequest.repository

import com.ri.rechargeportal.data.fundRequest.mapper.FundRequestHistoryMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.fundRequest.model.FundRequestHistoryData
import com.ri.rechargeportal.domain.fundRequest.repository.FundRequestHistoryRepository

class FundRequestHistoryRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: FundRequestHistoryMapper,
    private val preferenceHelper: PreferenceHelper,
) : FundRequestHistoryRepository {
    /**
     * No filter or paging value is passed, so the whole list the API returns is mapped in one go.
     */
    override suspend fun getFundRequestHistory(): FundRequestHistoryData =
        mapper.map(apiService.getFundRequestHistory())
}
