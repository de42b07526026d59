/*
 * Declares one argument-free suspending call that returns payout charges wrapped in a
 * PayoutChargesResult.
 */
package com.ri.rechargeportal.domain.moveToBank.repository

import com.ri.rechargeportal.domain.moveToBank.model.PayoutChargesResult

interface PayoutChargesRepository {
    suspend fun getPayoutCharges(): PayoutChargesResult
}
