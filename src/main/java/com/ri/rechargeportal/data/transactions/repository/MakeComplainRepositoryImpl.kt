/*
 * Passes a complaint, made of a recharge id and a message text, straight to the dashboard API and
 * returns the raw response. Status is not checked here, so the caller must read it.
 */
package com.ri.rechargeportal.data.transactions.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.transactions.model.MakeComplainResponse
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.transactions.repository.MakeComplainRepository

class MakeComplainRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper
) : MakeComplainRepository {
    override suspend fun makeComplain(txtRechargeId: String, txtMessage: String): MakeComplainResponse =
        apiService.makeComplain(txtRechargeId, txtMessage)
}
