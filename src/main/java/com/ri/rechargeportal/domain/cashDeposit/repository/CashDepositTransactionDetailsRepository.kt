/*
 * Contract for fetching one deposit's CashDepositTransactionDetails by the cashDepositID a deposit
 * reply returns.
 */
package com.ri.rechargeportal.domain.cashDeposit.repository

import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositTransactionDetails

interface CashDepositTransactionDetailsRepository {
    suspend fun getCashDepositTransactionDetails(cashDepositID: String?): CashDepositTransactionDetails
}
