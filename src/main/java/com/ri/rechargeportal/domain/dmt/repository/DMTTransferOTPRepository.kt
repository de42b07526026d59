/*
 * Contract for the OTP step of a transfer, answering with an otpRefId of the kind
 * DMTTransferRequest also carries.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPData
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPRequest

interface DMTTransferOTPRepository {
    suspend fun doTransferOTP(request: DMTTransferOTPRequest): DMTResult<DMTTransferOTPData>
}
