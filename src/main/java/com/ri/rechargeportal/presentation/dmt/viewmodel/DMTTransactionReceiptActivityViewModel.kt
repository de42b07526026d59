/*
 * Plugs the DMT transaction-details use case into FintechReceiptViewModel by implementing fetch.
 * fetch copies the use case reply's status, message and data into the base class's Response.
 */
package com.ri.rechargeportal.presentation.dmt.viewmodel

import com.ri.rechargeportal.domain.dmt.model.DMTTransactionDetailsData
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransactionDetailsUseCase
import com.ri.rechargeportal.presentation.base.FintechReceiptViewModel

/** Loads one money transfer for its receipt. */
class DMTTransactionReceiptActivityViewModel(
    private val transactionDetailsUseCase: GetDMTTransactionDetailsUseCase,
) : FintechReceiptViewModel<DMTTransactionDetailsData>() {

    override suspend fun fetch(id: String?) =
        transactionDetailsUseCase.getTransactionDetails(id).run { Response(status, message, data) }
}
