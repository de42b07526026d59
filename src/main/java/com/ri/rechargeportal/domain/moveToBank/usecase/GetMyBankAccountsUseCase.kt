/*
 * Delegates to MyBankAccountsRepository and returns its MyBankAccountsResult as is; any exception
 * thrown there reaches the caller.
 */
package com.ri.rechargeportal.domain.moveToBank.usecase

import com.ri.rechargeportal.domain.moveToBank.repository.MyBankAccountsRepository

class GetMyBankAccountsUseCase(private val repository: MyBankAccountsRepository) {
    suspend fun getMyBankAccounts() = repository.getMyBankAccounts()
}
