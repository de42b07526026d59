/*
 * Registers a beneficiary by passing the domain RegisterBeneficiaryRequest to the API and mapping
 * the reply with RegisterBeneficiaryMapper.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.RegisterBeneficiaryMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryData
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.repository.RegisterBeneficiaryRepository

class RegisterBeneficiaryRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: RegisterBeneficiaryMapper,
) : RegisterBeneficiaryRepository {
    /**
     * The request goes out unchanged. RegisterBeneficiaryResponse carries only otpRefId, so that
     * is the only payload value the mapper has to work with.
     */
    override suspend fun registerBeneficiary(request: RegisterBeneficiaryRequest): DMTResult<RegisterBeneficiaryData> =
        mapper.map(apiService.registerBeneficiary(request))
}
