/*
 * Contract for checking a beneficiary's account; the reply's data, when present, gives the
 * accountOwnerName found for it.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryData
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest

interface VerifyBeneficiaryDetailsRepository {
    suspend fun verifyBeneficiaryDetails(request: VerifyBeneficiaryRequest): DMTResult<VerifyBeneficiaryData>
}
