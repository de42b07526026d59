/*
 * Forwards a ledger request unchanged to the repository and returns its result, adding no
 * validation or mapping of its own.
 */
package com.ri.rechargeportal.domain.accountLedger.usecase

import com.ri.rechargeportal.domain.accountLedger.model.AccountLedgerComponent
import com.ri.rechargeportal.domain.accountLedger.repository.AccountLedgerRepository

class GetAccountLedgerUseCase(private val repository: AccountLedgerRepository) {
    suspend fun getAccountLedger(fromDate: String, toDate: String, walletType: String): AccountLedgerComponent =
        repository.getAccountLedger(fromDate, toDate, walletType)
}
