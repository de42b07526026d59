/*
 * Declares one suspending call that transfers an amount to a mobile number, given an otp and
 * walletType, and returns a MoveToUserResult.
 */
package com.ri.rechargeportal.domain.moveToUser.repository

import com.ri.rechargeportal.domain.moveToUser.model.MoveToUserResult

interface TransferUserFundRepository {
    suspend fun transferUserFund(mobile: String, amount: String, otp: String, walletType: String): MoveToUserResult
}
