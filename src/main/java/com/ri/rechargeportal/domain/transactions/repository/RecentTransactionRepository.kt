/*
 * Supplies recent transactions, with status and message, in one argument-free call.
 */
package com.ri.rechargeportal.domain.transactions.repository

import com.ri.rechargeportal.domain.transactions.model.RecentTransactions

interface RecentTransactionRepository {
    suspend fun getRecentTransactions(): RecentTransactions
}
