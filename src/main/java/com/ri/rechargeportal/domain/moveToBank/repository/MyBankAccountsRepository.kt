/*
 * Declares one argument-free suspending call that returns the user's bank accounts as a
 * MyBankAccountsResult.
 */
package com.ri.rechargeportal.domain.moveToBank.repository

import com.ri.rechargeportal.domain.moveToBank.model.MyBankAccountsResult

interface MyBankAccountsRepository {
    suspend fun getMyBankAccounts(): MyBankAccountsResult
}
