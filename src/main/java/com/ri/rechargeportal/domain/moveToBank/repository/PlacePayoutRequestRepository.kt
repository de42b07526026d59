/*
 * Declares one suspending call that submits a payout request and returns a
 * PlacePayoutRequestResult.
 */
package com.ri.rechargeportal.domain.moveToBank.repository

import com.ri.rechargeportal.domain.moveToBank.model.PlacePayoutRequestResult

interface PlacePayoutRequestRepository {
    /**
     * Every argument, amount and pin included, is a nullable String, and null handling is left to
     * the implementation.
     */
    suspend fun placePayoutRequest(
        userBankId: String?,
        amount: String?,
        pin: String?,
        latitude: String?,
        longitude: String?,
        payoutMode: String?,
    ): PlacePayoutRequestResult
}
