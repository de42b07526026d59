/*
 * Declares one suspending operation that submits a bank account's details and returns a
 * BankAccountActionResult.
 */
package com.ri.rechargeportal.domain.moveToBank.repository

import com.ri.rechargeportal.domain.moveToBank.model.BankAccountActionResult

interface AddBankAccountRepository {
    /**
     * Every argument is a non-null String, so a missing value has to be passed as some string
     * rather than null.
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
    ): BankAccountActionResult
}
