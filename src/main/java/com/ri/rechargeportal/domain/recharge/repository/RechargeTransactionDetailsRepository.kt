/*
 * Loads one recharge's details; the ID may be null, the result never is.
 */
package com.ri.rechargeportal.domain.recharge.repository

import com.ri.rechargeportal.domain.recharge.model.RechargeTransactionDetails

interface RechargeTransactionDetailsRepository {
    suspend fun getRechargeTransactionDetails(rechargeId: String?): RechargeTransactionDetails
}
