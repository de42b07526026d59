/*
 * Contract for submitting one cash deposit from a MakeTransactionRequest and getting back a
 * MakeCashDepositTransaction holding its cashDepositID.
 */
package com.ri.rechargeportal.domain.cashDeposit.repository

import com.ri.rechargeportal.domain.cashDeposit.model.MakeCashDepositTransaction
import com.ri.rechargeportal.domain.cashDeposit.model.MakeTransactionRequest

interface MakeCashDepositTransactionRepository {
    suspend fun makeTransaction(request: MakeTransactionRequest): MakeCashDepositTransaction
}
