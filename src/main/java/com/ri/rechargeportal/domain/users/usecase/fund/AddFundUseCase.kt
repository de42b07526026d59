/*
 * Passes an add-fund request straight to AddFundRepository with the arguments in the same order,
 * and returns its ActionResult unchanged.
 */
package com.ri.rechargeportal.domain.users.usecase.fund

import com.ri.rechargeportal.domain.users.repository.fund.AddFundRepository

class AddFundUseCase(private val repository: AddFundRepository) {
    suspend fun addFund(userId: String, amount: String, tPin: String, balanceType: String) =
        repository.addFund(userId, amount, tPin, balanceType)
}
