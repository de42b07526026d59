/*
 * Declares one suspending call that removes a saved bank account, identified by userBankId, and
 * returns a BankAccountActionResult.
 */
package com.ri.rechargeportal.domain.moveToBank.repository

import com.ri.rechargeportal.domain.moveToBank.model.BankAccountActionResult

interface DeleteMyBankAccountRepository {
    suspend fun deleteMyBankAccount(userBankId: String): BankAccountActionResult
}
