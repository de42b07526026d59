/*
 * Contract that submits an AEPSWithdrawMoneyBalanceRequest and answers with an AEPSTransaction,
 * like the balance and mini-statement calls.
 */
package com.ri.rechargeportal.domain.aeps.repository

import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.model.AEPSWithdrawMoneyBalanceRequest

interface AEPSWithdrawMoneyBalanceRepository {
    suspend fun aepsWithdrawMoney(request: AEPSWithdrawMoneyBalanceRequest): AEPSTransaction
}
