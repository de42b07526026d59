/*
 * Wraps a transfer-OTP reply as a DMTResult, carrying only the OTP reference ID through.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.DMTTransferOTPResponse
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPData
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class DMTTransferOTPMapper {
    /**
     * With no data in the reply, the result data is null and no reference ID is available.
     */
    fun map(response: DMTResponse<DMTTransferOTPResponse>): DMTResult<DMTTransferOTPData> =
        DMTResult(response.status, response.message, response.data?.let { DMTTransferOTPData(it.otpRefId) })
}
