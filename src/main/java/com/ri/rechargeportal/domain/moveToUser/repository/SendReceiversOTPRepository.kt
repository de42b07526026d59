/*
 * Declares one suspending call that takes mobile, amount and walletType and returns a
 * MoveToUserResult.
 */
package com.ri.rechargeportal.domain.moveToUser.repository

import com.ri.rechargeportal.domain.moveToUser.model.MoveToUserResult

interface SendReceiversOTPRepository {
    suspend fun sendReceiversOTP(mobile: String, amount: String, walletType: String): MoveToUserResult
}
