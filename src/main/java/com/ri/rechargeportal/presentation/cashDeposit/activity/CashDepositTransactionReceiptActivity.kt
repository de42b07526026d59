/*
 * Fills the shared receipt screen for cash deposits. The Koin-provided view model loads the
 * transaction, its status becomes the status text, and eight labelled fields become the detail
 * lines in the order listed.
 */
package com.ri.rechargeportal.presentation.cashDeposit.activity

import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositTransactionDetailsData
import com.ri.rechargeportal.presentation.base.FintechReceiptActivity
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.CashDepositTransactionReceiptActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The receipt of one cash deposit transaction, named by the "CASH_DEPOSIT_ID" extra. */
class CashDepositTransactionReceiptActivity :
    FintechReceiptActivity<CashDepositTransactionDetailsData>("CASH_DEPOSIT_ID") {

    /**
     * Resolved by Koin's viewModel delegate, which keeps the same instance across configuration
     * changes of this activity.
     */
    override val viewModel: CashDepositTransactionReceiptActivityViewModel by viewModel()

    override fun statusOf(details: CashDepositTransactionDetailsData) = details.status

    /**
     * Each line shows "-" for a missing value, so the receipt always has these eight lines in this
     * order.
     */
    override fun linesOf(details: CashDepositTransactionDetailsData) = listOf(
        line(R.string.receipt_transaction_id, details.cashDepositID),
        line(R.string.receipt_bank, details.bankName),
        line(R.string.receipt_aadhaar, details.aadhaarNumber),
        line(R.string.receipt_mobile, details.mobileNumber),
        line(R.string.receipt_amount, details.amount),
        line(R.string.receipt_charge, details.charge),
        line(R.string.receipt_rrn, details.bankRRN),
        line(R.string.receipt_date, details.date),
    )
}
