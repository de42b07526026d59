/*
 * Fetches the payout charge table and maps it with PayoutChargesMapper, returning failed answers
 * as results too, since the status is not checked here.
 */
package com.ri.rechargeportal.data.moveToBank.repository

import com.ri.rechargeportal.data.moveToBank.mapper.PayoutChargesMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToBank.model.PayoutChargesResult
import com.ri.rechargeportal.domain.moveToBank.repository.PayoutChargesRepository

class PayoutChargesRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: PayoutChargesMapper,
    private val preferenceHelper: PreferenceHelper,
) : PayoutChargesRepository {
    override suspend fun getPayoutCharges(): PayoutChargesResult = mapper.map(apiService.getPayoutCharges())
}
