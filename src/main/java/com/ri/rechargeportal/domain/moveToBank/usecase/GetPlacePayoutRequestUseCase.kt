/*
 * Forwards a payout request to PlacePayoutRequestRepository without changing or checking its
 * values.
 */
package com.ri.rechargeportal.domain.moveToBank.usecase

import com.ri.rechargeportal.domain.moveToBank.repository.PlacePayoutRequestRepository

class GetPlacePayoutRequestUseCase(private val repository: PlacePayoutRequestRepository) {
    /**
     * Nulls pass straight through, and the six arguments go by position in the repository's order,
     * so both parameter lists must match.
     */
    suspend fun placePayoutRequest(
        userBankId: String?,
        amount: String?,
        pin: String?,
        latitude: String?,
        longitude: String?,
        payoutMode: String?,
    ) = repository.placePayoutRequest(userBankId, amount, pin, latitude, longitude, payoutMode)
}
