/*
 * Loads the user's saved bank accounts from the dashboard API and maps them with
 * MyBankAccountsMapper. The status is not checked, so a failure arrives as a result with its
 * status and possibly null data.
 */
package com.ri.rechargeportal.data.moveToBank.repository

import com.ri.rechargeportal.data.moveToBank.mapper.MyBankAccountsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToBank.model.MyBankAccountsResult
import com.ri.rechargeportal.domain.moveToBank.repository.MyBankAccountsRepository

class MyBankAccountsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: MyBankAccountsMapper,
    private val preferenceHelper: PreferenceHelper,
) : MyBankAccountsRepository {
    override suspend fun getMyBankAccounts(): MyBankAccountsResult = mapper.map(apiService.getMyBankAccounts())
}
