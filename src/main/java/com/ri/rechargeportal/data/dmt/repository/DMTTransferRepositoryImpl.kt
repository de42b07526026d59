/*
 * Performs a money transfer by forwarding the domain DMTTransferRequest to the API and mapping the
 * reply with DMTTransferMapper.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.DMTTransferMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTTransferData
import com.ri.rechargeportal.domain.dmt.model.DMTTransferRequest
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferRepository

class DMTTransferRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DMTTransferMapper,
) : DMTTransferRepository {
    /**
     * Nothing here retries or catches errors, so a failure during the call throws to the caller
     * and no result is built.
     */
    override suspend fun doTransfer(request: DMTTransferRequest): DMTResult<DMTTransferData> =
        mapper.map(apiService.dmtTransfer(request))
}
