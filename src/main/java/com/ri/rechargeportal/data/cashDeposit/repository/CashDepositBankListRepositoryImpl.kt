/*
 * Loads the banks available for cash deposit. The type goes to
 * DashBoardApiService.cashDepositBankList, and CashDepositBankListMapper builds the domain list,
 * dropping null entries.
 */
package com.ri.rechargeportal.data.cashDeposit.repository

import com.ri.rechargeportal.data.cashDeposit.mapper.CashDepositBankListMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositBankList
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositBankListRepository

class CashDepositBankListRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: CashDepositBankListMapper,
) : CashDepositBankListRepository {
    /**
     * type is nullable and forwarded unchanged. An exception from the call reaches the caller
     * before mapping starts.
     */
    override suspend fun getCashDepositBankList(type: String?): CashDepositBankList =
        mapper.map(apiService.cashDepositBankList(type))
}
