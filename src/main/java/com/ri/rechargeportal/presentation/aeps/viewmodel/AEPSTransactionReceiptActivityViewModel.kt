/*
 * Supplies the shared receipt view model with AEPS transactions: fetch asks the AEPS details use
 * case for one transaction and repackages its answer, while the base class keeps the loading,
 * error and details state.
 */
package com.ri.rechargeportal.presentation.aeps.viewmodel

import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionDetailsData
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSTransactionDetailsUseCase
import com.ri.rechargeportal.presentation.base.FintechReceiptViewModel

/** Loads one stored transaction for its receipt. */
class AEPSTransactionReceiptActivityViewModel(
    private val transactionDetailsUseCase: GetAEPSTransactionDetailsUseCase
) : FintechReceiptViewModel<AEPSTransactionDetailsData>() {

    /**
     * Status, message and data are copied into a Response unchanged. A null id is passed straight
     * to the use case, and the base class shows the data only when status is exactly "Success".
     */
    override suspend fun fetch(id: String?) =
        transactionDetailsUseCase.getAEPSTransactionDetails(id).run { Response(status, message, data) }
}
