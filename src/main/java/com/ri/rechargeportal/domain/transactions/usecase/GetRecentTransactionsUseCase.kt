/*
 * Fetches recent transactions through the repository and returns them as is; the transactions list
 * inside may itself be null.
 */
package com.ri.rechargeportal.domain.transactions.usecase

import com.ri.rechargeportal.domain.transactions.model.RecentTransactions
import com.ri.rechargeportal.domain.transactions.repository.RecentTransactionRepository

class GetRecentTransactionsUseCase(private val repository: RecentTransactionRepository) {
    suspend fun getRecentTransactions(): RecentTransactions = repository.getRecentTransactions()
}
