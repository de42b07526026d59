/*
 * Sends a fund transfer for userId, with amount, tPin and balanceType as given, and returns the
 * server's status and message as an ActionResult. It neither checks the status nor catches errors.
 */
package com.ri.rechargeportal.data.users.repository.fund

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.users.model.ActionResult
import com.ri.rechargeportal.domain.users.repository.fund.AddFundRepository

class AddFundRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : AddFundRepository {
    override suspend fun addFund(userId: String, amount: String, tPin: String, balanceType: String): ActionResult {
        val response = apiService.addFundToUser(userId, amount, tPin, balanceType)
        return ActionResult(response.status, response.message)
    }
}
