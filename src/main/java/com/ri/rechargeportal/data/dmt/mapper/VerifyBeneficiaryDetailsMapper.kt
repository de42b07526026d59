/*
 * Converts the beneficiary-verification reply into a DMTResult whose payload holds only the
 * account owner's name.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.VerifyBeneficiaryResponse
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryData
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class VerifyBeneficiaryDetailsMapper {
    /**
     * accountOwnerName may itself be null even when data is present, so a non-null payload does
     * not guarantee a name.
     */
    fun map(response: DMTResponse<VerifyBeneficiaryResponse>): DMTResult<VerifyBeneficiaryData> =
        DMTResult(response.status, response.message, response.data?.let { VerifyBeneficiaryData(it.accountOwnerName) })
}
