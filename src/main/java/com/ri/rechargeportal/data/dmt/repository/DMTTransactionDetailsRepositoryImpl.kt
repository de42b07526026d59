/*
 * Fetches one transfer's details by its dmtId and converts the reply with
 * DMTTransactionDetailsMapper.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.DMTTransactionDetailsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTTransactionDetailsData
import com.ri.rechargeportal.domain.dmt.repository.DMTTransactionDetailsRepository

class DMTTransactionDetailsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DMTTransactionDetailsMapper,
) : DMTTransactionDetailsRepository {
    /**
     * dmtId goes to the API unchanged and may be null. Whatever the mapper makes of a missing
     * payload is what the caller receives, and exceptions propagate.
     */
    override suspend fun getTransactionDetails(dmtId: String?): DMTResult<DMTTransactionDetailsData> =
        mapper.map(apiService.getDMTTransactionDetails(dmtId))
}
