/*
 * Gives the shared receipt view model its cash deposit source: fetch asks the cash deposit details
 * use case for one transaction and repackages its status, message and data.
 */
package com.ri.rechargeportal.presentation.cashDeposit.viewmodel

import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositTransactionDetailsData
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositTransactionDetailsUseCase
import com.ri.rechargeportal.presentation.base.FintechReceiptViewModel

/** Loads one stored transaction for its receipt. */
class CashDepositTransactionReceiptActivityViewModel(
    private val transactionDetailsUseCase: GetCashDepositTransactionDetailsUseCase
) : FintechReceiptViewModel<CashDepositTransactionDetailsData>() {

    /**
     * A null id is passed to the use case unchanged, and the base class shows the data only when
     * status is exactly "Success".
     */
    override suspend fun fetch(id: String?) =
        transactionDetailsUseCase.getCashDepositTransactionDetails(id).run { Response(status, message, data) }
}
