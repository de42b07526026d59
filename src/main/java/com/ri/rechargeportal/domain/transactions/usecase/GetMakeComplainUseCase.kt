/*
 * Forwards a recharge ID and message to the complaint repository and returns its data-layer
 * response; both strings are required but unchecked.
 */
package com.ri.rechargeportal.domain.transactions.usecase

import com.ri.rechargeportal.data.transactions.model.MakeComplainResponse
import com.ri.rechargeportal.domain.transactions.repository.MakeComplainRepository

class GetMakeComplainUseCase(private val repository: MakeComplainRepository) {
    suspend fun makeComplain(txtRechargeId: String, txtMessage: String): MakeComplainResponse = repository.makeComplain(txtRechargeId, txtMessage)
}
