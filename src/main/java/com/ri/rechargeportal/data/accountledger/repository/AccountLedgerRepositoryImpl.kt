/*
 * Ledger repository: passes the from date, to date and wallet type to the dashboard API's
 * accountLedger call and maps the reply. Exceptions from the call are not caught here and reach
 * the caller.
 */
package com.ri.rechargeportal.data.accountledger.repository

import com.ri.rechargeportal.data.accountledger.mapper.AccountLedgerMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.accountLedger.model.AccountLedgerComponent
import com.ri.rechargeportal.domain.accountLedger.repository.AccountLedgerRepository

class AccountLedgerRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AccountLedgerMapper
) : AccountLedgerRepository {

    override suspend fun getAccountLedger(fromDate: String, toDate: String, walletType: String): AccountLedgerComponent =
        mapper.map(api.accountLedger(fromDate, toDate, walletType))
}
