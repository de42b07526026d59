/*
 * Forwards bank account details unchanged to AddBankAccountRepository and adds no checks of its
 * own.
 */
package com.ri.rechargeportal.domain.moveToBank.usecase

import com.ri.rechargeportal.domain.moveToBank.repository.AddBankAccountRepository

class GetAddBankAccountUseCase(private val repository: AddBankAccountRepository) {
    /**
     * The arguments are passed by position and all are Strings, so reordering the repository's
     * parameters would silently swap values. The return type, BankAccountActionResult, is
     * inferred.
     */
    suspend fun addBankAccount(
        accountOwner: String,
        name: String,
        bankId: String,
        accountNumber: String,
        ifscCode: String,
        accountType: String,
        panNumber: String,
        tPin: String,
        passbookPath: String,
        panPath: String,
    ) = repository.addBankAccount(
        accountOwner, name, bankId, accountNumber, ifscCode, accountType, panNumber, tPin, passbookPath, panPath
    )
}
