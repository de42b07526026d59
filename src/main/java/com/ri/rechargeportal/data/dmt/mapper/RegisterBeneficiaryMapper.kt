/*
 * Wraps a beneficiary-registration reply as a DMTResult whose only data is an OTP reference ID.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.RegisterBeneficiaryResponse
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryData
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class RegisterBeneficiaryMapper {
    /**
     * Same shape as DMTTransferOTPMapper: result data is null when the reply has no data part.
     */
    fun map(response: DMTResponse<RegisterBeneficiaryResponse>): DMTResult<RegisterBeneficiaryData> =
        DMTResult(response.status, response.message, response.data?.let { RegisterBeneficiaryData(it.otpRefId) })
}
