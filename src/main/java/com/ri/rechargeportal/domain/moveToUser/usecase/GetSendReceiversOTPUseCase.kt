/*
 * Forwards mobile, amount and walletType unchanged to SendReceiversOTPRepository; its
 * MoveToUserResult, or any exception, reaches the caller directly.
 */
package com.ri.rechargeportal.domain.moveToUser.usecase

import com.ri.rechargeportal.domain.moveToUser.repository.SendReceiversOTPRepository

class GetSendReceiversOTPUseCase(private val repository: SendReceiversOTPRepository) {
    suspend fun sendReceiversOTP(mobile: String, amount: String, walletType: String) =
        repository.sendReceiversOTP(mobile, amount, walletType)
}
