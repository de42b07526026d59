/*
 * Contract for activating cash deposit for a type; its result type lives in the data layer.
 */
package com.ri.rechargeportal.domain.cashDeposit.repository

import com.ri.rechargeportal.data.cashDeposit.model.CashDepositServiceActivationResponse

interface CashDepositServiceActivationRepository {
    suspend fun cashDepositActivate(cashDepositType: String?): CashDepositServiceActivationResponse
}
