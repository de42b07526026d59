/*
 * Passes the nullable type to the injected repository and returns the CashDepositBankList as is;
 * null and empty lists are left for the caller.
 */
package com.ri.rechargeportal.domain.cashDeposit.usecase

import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositBankList
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositBankListRepository

class GetCashDepositBankListUseCase(private val repository: CashDepositBankListRepository) {
    suspend fun getCashDepositBankList(type: String?): CashDepositBankList = repository.getCashDepositBankList(type)
}
