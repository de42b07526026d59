/*
 * Places a payout to a saved bank account identified by userBankId, and maps the answer to status,
 * message and transaction id.
 */
package com.ri.rechargeportal.data.moveToBank.repository

import com.ri.rechargeportal.data.moveToBank.mapper.PlacePayoutRequestMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToBank.model.PlacePayoutRequestResult
import com.ri.rechargeportal.domain.moveToBank.repository.PlacePayoutRequestRepository

class PlacePayoutRequestRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: PlacePayoutRequestMapper,
    private val preferenceHelper: PreferenceHelper,
) : PlacePayoutRequestRepository {
    /**
     * All six values may be null and are forwarded in this order. The status is not checked, so a
     * rejected payout yields a result whose transaction id is null when no data comes back.
     */
    override suspend fun placePayoutRequest(
        userBankId: String?,
        amount: String?,
        pin: String?,
        latitude: String?,
        longitude: String?,
        payoutMode: String?,
    ): PlacePayoutRequestResult = mapper.map(
        apiService.placePayoutRequest(userBankId, amount, pin, latitude, longitude, payoutMode)
    )
}
