/*
 * Activates the cash-deposit service for a given type. The raw
 * CashDepositServiceActivationResponse, which holds only status and message, goes back to the
 * caller without mapping.
 */
package com.ri.rechargeportal.data.cashDeposit.repository

import com.ri.rechargeportal.data.cashDeposit.model.CashDepositServiceActivationResponse
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositServiceActivationRepository

class CashDepositServiceActivationRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : CashDepositServiceActivationRepository {
    /**
     * cashDepositType may be null and is passed through without a check.
     */
    override suspend fun cashDepositActivate(cashDepositType: String?): CashDepositServiceActivationResponse =
        apiService.cashDepositServiceActivation(cashDepositType)
}
