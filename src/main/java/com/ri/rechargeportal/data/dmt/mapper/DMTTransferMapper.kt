/*
 * Converts a money-transfer reply into a DMTResult holding the list of transactions the transfer
 * produced.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.DMTTransferResponse
import com.ri.rechargeportal.domain.dmt.model.DMTTransferData
import com.ri.rechargeportal.domain.dmt.model.DMTTransferTransaction
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class DMTTransferMapper {
    fun map(response: DMTResponse<DMTTransferResponse>): DMTResult<DMTTransferData> =
        DMTResult(response.status, response.message, response.data?.let {
            // Each transaction keeps encryptedId, amount and status. A null transactionsList gives
            // DMTTransferData with a null list rather than an empty one.
            DMTTransferData(it.transactionsList?.map { txn -> DMTTransferTransaction(txn.encryptedId, txn.amount, txn.status) })
        })
}
