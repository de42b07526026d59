/*
 * Forwards a fund transfer to another user, made of mobile number, amount, OTP and wallet type, to
 * the dashboard API and keeps only the reply's status and message. Exceptions from the call reach
 * the caller unchanged.
 */
package com.ri.rechargeportal.data.moveToUser.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToUser.model.MoveToUserResult
import com.ri.rechargeportal.domain.moveToUser.repository.TransferUserFundRepository

class TransferUserFundRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : TransferUserFundRepository {
    override suspend fun transferUserFund(mobile: String, amount: String, otp: String, walletType: String): MoveToUserResult {
        val response = apiService.transferUserFund(mobile, amount, otp, walletType)
        return MoveToUserResult(response.status, response.message)
    }
}
