/*
 * Deletes a saved bank account by its userBankId and returns the answer's status and message.
 */
package com.ri.rechargeportal.data.moveToBank.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToBank.model.BankAccountActionResult
import com.ri.rechargeportal.domain.moveToBank.repository.DeleteMyBankAccountRepository

class DeleteMyBankAccountRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : DeleteMyBankAccountRepository {
    override suspend fun deleteMyBankAccount(userBankId: String): BankAccountActionResult {
        val response = apiService.deleteMyBankAccount(userBankId)
        // Message falls back to an empty string, so callers get non-null text; status is passed on
        // unchecked.
        return BankAccountActionResult(response.status, response.message.orEmpty())
    }
}
