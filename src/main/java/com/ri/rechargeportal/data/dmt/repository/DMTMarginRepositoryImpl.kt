/*
 * Asks the dashboard API for the margin on a given amount and transfer type, and maps the reply
 * with DMTMarginMapper.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.DMTMarginMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTMarginData
import com.ri.rechargeportal.domain.dmt.repository.DMTMarginRepository

class DMTMarginRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DMTMarginMapper,
) : DMTMarginRepository {
    /**
     * amount is sent as the caller's string with no parsing or range check, so its format is
     * whatever the caller supplies.
     */
    override suspend fun getDMTMargin(amount: String?, dmtType: String?): DMTResult<DMTMarginData> =
        mapper.map(apiService.getDMTMargin(amount, dmtType))
}
