/*
 * Defines the suspending contract for loading ledger entries by date range and wallet type.
 */
package com.ri.rechargeportal.domain.accountLedger.repository

import com.ri.rechargeportal.domain.accountLedger.model.AccountLedgerComponent

interface AccountLedgerRepository {
    suspend fun getAccountLedger(fromDate: String, toDate: String, walletType: String): AccountLedgerComponent
}
