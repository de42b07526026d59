/*
 * Supplies FintechReceiptActivity with the AEPS view model, the receipt status and its lines. The
 * lines are fixed, labelled fields from the transaction details, followed by one line for each
 * mini statement entry.
 */
package com.ri.rechargeportal.presentation.aeps.activity

import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionDetailsData
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.base.FintechReceiptActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The receipt of one AEPS transaction, named by the "AEPS_ID" extra. */
class AEPSTransactionReceiptActivity : FintechReceiptActivity<AEPSTransactionDetailsData>("AEPS_ID") {

    override val viewModel: AEPSTransactionReceiptActivityViewModel by viewModel()

    override fun statusOf(details: AEPSTransactionDetailsData) = details.status

    /**
     * Mini statement entries follow the fixed lines, each as date, type, amount and narration
     * separated by two spaces; a null statement adds no lines.
     */
    override fun linesOf(details: AEPSTransactionDetailsData) = listOf(
        line(R.string.receipt_transaction_id, details.aepsID),
        line(R.string.receipt_type, details.transactionType),
        line(R.string.receipt_aadhaar, details.aadhaarNumber),
        line(R.string.receipt_mobile, details.mobileNumber),
        line(R.string.receipt_bank, details.bankName),
        line(R.string.receipt_amount, details.amount),
        line(R.string.receipt_balance, details.balance),
        line(R.string.receipt_rrn, details.bankRRN),
        line(R.string.receipt_date, details.date),
    ).plus(details.miniStatement.orEmpty().map { "${it.date}  ${it.type}  ${it.amount}  ${it.narration}" })
}
