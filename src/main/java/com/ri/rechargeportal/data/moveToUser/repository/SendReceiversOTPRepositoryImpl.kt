/*
 * Asks the dashboard API to send an OTP for moving an amount from a wallet type to a receiver's
 * mobile. The reply's status and message are wrapped in a MoveToUserResult.
 */
package com.ri.rechargeportal.data.moveToUser.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToUser.model.MoveToUserResult
import com.ri.rechargeportal.domain.moveToUser.repository.SendReceiversOTPRepository

class SendReceiversOTPRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : SendReceiversOTPRepository {
    override suspend fun sendReceiversOTP(mobile: String, amount: String, walletType: String): MoveToUserResult {
        val response = apiService.sendReceiversOTP(mobile, amount, walletType)
        // Status and message are copied as they are, nulls included, with no check here.
        return MoveToUserResult(response.status, response.message)
    }
}
