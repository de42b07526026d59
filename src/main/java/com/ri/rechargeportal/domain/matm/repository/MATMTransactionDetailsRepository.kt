/*
 * Declares loading one micro-ATM transaction by its id.
 */
package com.ri.rechargeportal.domain.matm.repository

import com.ri.rechargeportal.domain.matm.model.MATMTransactionDetails

interface MATMTransactionDetailsRepository {
    suspend fun getMATMTransactionDetails(matmID: String?): MATMTransactionDetails
}
