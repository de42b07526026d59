/*
 * Files a complaint on one recharge ID with a message text.
 */
package com.ri.rechargeportal.domain.transactions.repository

import com.ri.rechargeportal.data.transactions.model.MakeComplainResponse

interface MakeComplainRepository {
    suspend fun makeComplain(txtRechargeId: String, txtMessage: String): MakeComplainResponse
}
