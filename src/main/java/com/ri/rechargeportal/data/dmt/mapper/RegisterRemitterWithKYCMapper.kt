/*
 * Turns the KYC remitter-registration reply into a DMTResult. Status and message are copied
 * unchanged, and only the two reference ids are kept from the payload.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.RegisterRemitterWithKYCResponse
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithKYCData
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class RegisterRemitterWithKYCMapper {
    /**
     * When data is null, the result carries a null payload, but status and message still pass
     * through.
     */
    fun map(response: DMTResponse<RegisterRemitterWithKYCResponse>): DMTResult<RegisterRemitterWithKYCData> =
        DMTResult(response.status, response.message, response.data?.let { RegisterRemitterWithKYCData(it.otpRefId, it.eKycRefId) })
}
