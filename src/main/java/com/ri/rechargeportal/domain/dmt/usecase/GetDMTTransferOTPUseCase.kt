/*
 * Forwards a transfer OTP request object to the repository in one suspending call and returns its
 * DMTResult; nothing is checked or mapped here.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPData
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPRequest
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferOTPRepository

class GetDMTTransferOTPUseCase(private val repository: DMTTransferOTPRepository) {
    suspend fun doTransferOTP(request: DMTTransferOTPRequest): DMTResult<DMTTransferOTPData> =
        repository.doTransferOTP(request)
}
