/*
 * Registers a new beneficiary by passing the request object to the repository and returning its
 * DMTResult unchanged, with no checks done here.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryData
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.repository.RegisterBeneficiaryRepository

class GetRegisterBeneficiaryUseCase(private val repository: RegisterBeneficiaryRepository) {
    suspend fun registerBeneficiary(request: RegisterBeneficiaryRequest): DMTResult<RegisterBeneficiaryData> =
        repository.registerBeneficiary(request)
}
