/*
 * Hands a money transfer request straight to the repository and returns its DMTResult as is; no
 * checks or mapping happen here.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTTransferData
import com.ri.rechargeportal.domain.dmt.model.DMTTransferRequest
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferRepository

class GetDMTTransferUseCase(private val repository: DMTTransferRepository) {
    suspend fun doTransfer(request: DMTTransferRequest): DMTResult<DMTTransferData> =
        repository.doTransfer(request)
}
