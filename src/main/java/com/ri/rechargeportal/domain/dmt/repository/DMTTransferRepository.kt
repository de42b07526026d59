/*
 * Contract for the transfer itself, taking the otp and otpRefId and answering with the
 * transactions made.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTTransferData
import com.ri.rechargeportal.domain.dmt.model.DMTTransferRequest

interface DMTTransferRepository {
    suspend fun doTransfer(request: DMTTransferRequest): DMTResult<DMTTransferData>
}
