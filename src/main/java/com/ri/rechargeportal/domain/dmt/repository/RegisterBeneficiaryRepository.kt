/*
 * Contract for adding a beneficiary from a RegisterBeneficiaryRequest; the reply's data, when
 * present, holds an otpRefId.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryData
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryRequest

interface RegisterBeneficiaryRepository {
    suspend fun registerBeneficiary(request: RegisterBeneficiaryRequest): DMTResult<RegisterBeneficiaryData>
}
