/*
 * Forwards a userBankId to DeleteMyBankAccountRepository and returns its BankAccountActionResult
 * unchanged, with no checks or exception handling added.
 */
package com.ri.rechargeportal.domain.moveToBank.usecase

import com.ri.rechargeportal.domain.moveToBank.repository.DeleteMyBankAccountRepository

class GetDeleteMyBankAccountUseCase(private val repository: DeleteMyBankAccountRepository) {
    suspend fun deleteMyBankAccount(userBankId: String) = repository.deleteMyBankAccount(userBankId)
}
