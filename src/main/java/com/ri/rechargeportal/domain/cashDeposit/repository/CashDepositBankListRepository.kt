/*
 * Contract for fetching the CashDepositBankList for a nullable type string.
 */
package com.ri.rechargeportal.domain.cashDeposit.repository

import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositBankList

interface CashDepositBankListRepository {
    suspend fun getCashDepositBankList(type: String?): CashDepositBankList
}
