/*
 * Forwards mobile, amount, otp and walletType unchanged to TransferUserFundRepository and returns
 * its MoveToUserResult; exceptions propagate to the caller.
 */
package com.ri.rechargeportal.domain.moveToUser.usecase

import com.ri.rechargeportal.domain.moveToUser.repository.TransferUserFundRepository

class GetTransferUserFundUseCase(private val repository: TransferUserFundRepository) {
    suspend fun transferUserFund(mobile: String, amount: String, otp: String, walletType: String) =
        repository.transferUserFund(mobile, amount, otp, walletType)
}
