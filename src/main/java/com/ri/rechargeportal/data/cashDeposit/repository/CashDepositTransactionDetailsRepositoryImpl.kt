/*
 * Fetches the details of one cash deposit. The ID goes to
 * DashBoardApiService.cashDepositTransactionDetails, and CashDepositTransactionDetailsMapper
 * produces CashDepositTransactionDetails, whose data is null when the reply carried none.
 */
package com.ri.rechargeportal.data.cashDeposit.repository

import com.ri.rechargeportal.data.cashDeposit.mapper.CashDepositTransactionDetailsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositTransactionDetails
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositTransactionDetailsRepository

class CashDepositTransactionDetailsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: CashDepositTransactionDetailsMapper,
) : CashDepositTransactionDetailsRepository {
    /**
     * cashDepositID is forwarded as given, null included. A failing call is not caught here.
     */
    override suspend fun getCashDepositTransactionDetails(cashDepositID: String?): CashDepositTransactionDetails =
        mapper.map(apiService.cashDepositTransactionDetails(cashDepositID))
}
