/*
 * Checks a beneficiary's details by passing the verification request to the repository and
 * returning its DMTResult as is, with no checks or mapping.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryData
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.repository.VerifyBeneficiaryDetailsRepository

class GetVerifyBeneficiaryDetailsUseCase(private val repository: VerifyBeneficiaryDetailsRepository) {
    suspend fun verifyBeneficiaryDetails(request: VerifyBeneficiaryRequest): DMTResult<VerifyBeneficiaryData> =
        repository.verifyBeneficiaryDetails(request)
}
