/*
 * Performs an AEPS cash withdrawal. The request is forwarded to
 * DashBoardApiService.aepsWithdrawMoney, and AEPSWithdrawMoneyBalanceMapper converts the reply
 * into an AEPSTransaction, the same result type the balance enquiry produces.
 */
package com.ri.rechargeportal.data.aeps.repository

import com.ri.rechargeportal.data.aeps.mapper.AEPSWithdrawMoneyBalanceMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.model.AEPSWithdrawMoneyBalanceRequest
import com.ri.rechargeportal.domain.aeps.repository.AEPSWithdrawMoneyBalanceRepository

class AEPSWithdrawMoneyBalanceRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AEPSWithdrawMoneyBalanceMapper,
) : AEPSWithdrawMoneyBalanceRepository {
    /**
     * The request goes through unchanged, and an exception from the call propagates because
     * nothing here catches it.
     */
    override suspend fun aepsWithdrawMoney(request: AEPSWithdrawMoneyBalanceRequest): AEPSTransaction =
        mapper.map(apiService.aepsWithdrawMoney(request))
}
