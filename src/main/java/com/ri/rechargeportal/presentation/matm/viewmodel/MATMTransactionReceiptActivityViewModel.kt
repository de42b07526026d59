/*
 * Adapts the micro-ATM details use case to the shared receipt view model by repacking its status,
 * message and data into the base class's Response.
 */
package com.ri.rechargeportal.presentation.matm.viewmodel

import com.ri.rechargeportal.domain.matm.model.MATMTransactionDetailsData
import com.ri.rechargeportal.domain.matm.usecase.GetMATMTransactionDetailsUseCase
import com.ri.rechargeportal.presentation.base.FintechReceiptViewModel

/** Loads one stored transaction for its receipt. */
class MATMTransactionReceiptActivityViewModel(
    private val transactionDetailsUseCase: GetMATMTransactionDetailsUseCase
) : FintechReceiptViewModel<MATMTransactionDetailsData>() {

    /**
     * A null id is passed to the use case unchanged.
     */
    override suspend fun fetch(id: String?) =
        transactionDetailsUseCase.getMATMTransactionDetails(id).run { Response(status, message, data) }
}
