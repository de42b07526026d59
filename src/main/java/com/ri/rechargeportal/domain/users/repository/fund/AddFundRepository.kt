/*
 * Declares the suspend call that adds funds to a user from a chosen balance type and reports an
 * ActionResult.
 */
package com.ri.rechargeportal.domain.users.repository.fund

import com.ri.rechargeportal.domain.users.model.ActionResult

interface AddFundRepository {
    suspend fun addFund(userId: String, amount: String, tPin: String, balanceType: String): ActionResult
}
