/*
 * Verifies a beneficiary's account by sending the domain VerifyBeneficiaryRequest to the API. The
 * reply is mapped to VerifyBeneficiaryData, which holds only the account owner's name.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.VerifyBeneficiaryDetailsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryData
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.repository.VerifyBeneficiaryDetailsRepository

class VerifyBeneficiaryDetailsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: VerifyBeneficiaryDetailsMapper,
) : VerifyBeneficiaryDetailsRepository {
    /**
     * The request is passed untouched and nothing is caught, so the caller sees either the mapped
     * result or the exception from the call.
     */
    override suspend fun verifyBeneficiaryDetails(request: VerifyBeneficiaryRequest): DMTResult<VerifyBeneficiaryData> =
        mapper.map(apiService.verifyBeneficiary(request))
}
