/*
 * Fetches recent transactions and converts them through RecentTransactionMapper. A status other
 * than "Success" is not thrown but comes back in the mapped result, and network errors reach the
 * caller.
 */
package com.ri.rechargeportal.data.transactions.repository

import com.ri.rechargeportal.data.transactions.mapper.RecentTransactionMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.transactions.model.RecentTransactions
import com.ri.rechargeportal.domain.transactions.repository.RecentTransactionRepository

class RecentTransactionRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: RecentTransactionMapper
) : RecentTransactionRepository {
    override suspend fun getRecentTransactions(): RecentTransactions =
        mapper.map(apiService.getRecentTransactions())
}
