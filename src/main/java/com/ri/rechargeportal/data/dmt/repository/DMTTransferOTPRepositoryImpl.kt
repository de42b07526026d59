/*
 * Requests a transfer OTP by sending the domain DMTTransferOTPRequest straight to the API and
 * mapping the reply with DMTTransferOTPMapper.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.DMTTransferOTPMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPData
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPRequest
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferOTPRepository

class DMTTransferOTPRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DMTTransferOTPMapper,
) : DMTTransferOTPRepository {
    /**
     * The request is handed over untouched; no field is checked or changed here, and nothing is
     * caught.
     */
    override suspend fun doTransferOTP(request: DMTTransferOTPRequest): DMTResult<DMTTransferOTPData> =
        mapper.map(apiService.dmtTransferOTP(request))
}
