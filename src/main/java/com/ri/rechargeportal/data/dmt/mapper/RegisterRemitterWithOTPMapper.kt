/*
 * Turns the OTP remitter-registration reply into a DMTResult. Status and message pass through, and
 * only otpRefId is kept from the payload.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.RegisterRemitterWithOTPResponse
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithOTPData
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class RegisterRemitterWithOTPMapper {
    /**
     * A reply without data gives a null payload, not an empty RegisterRemitterWithOTPData.
     */
    fun map(response: DMTResponse<RegisterRemitterWithOTPResponse>): DMTResult<RegisterRemitterWithOTPData> =
        DMTResult(response.status, response.message, response.data?.let { RegisterRemitterWithOTPData(it.otpRefId) })
}
