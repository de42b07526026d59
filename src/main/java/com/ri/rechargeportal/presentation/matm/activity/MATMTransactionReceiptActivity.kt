/*
 * Fills the shared receipt screen with micro-ATM data. The only jobs here are naming the status
 * field and listing the labelled lines. The extra name passed to the base class must match the one
 * the transaction form puts on its intent.
 */
package com.ri.rechargeportal.presentation.matm.activity

import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.matm.model.MATMTransactionDetailsData
import com.ri.rechargeportal.presentation.base.FintechReceiptActivity
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMTransactionReceiptActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The receipt of one micro-ATM transaction, named by the "MATM_ID" extra. */
class MATMTransactionReceiptActivity : FintechReceiptActivity<MATMTransactionDetailsData>("MATM_ID") {

    override val viewModel: MATMTransactionReceiptActivityViewModel by viewModel()

    /**
     * Gives the base screen the transaction's status.
     */
    override fun statusOf(details: MATMTransactionDetailsData) = details.status

    /**
     * Lines appear in this order. Each pairs a label resource with a value taken from the details
     * as is.
     */
    override fun linesOf(details: MATMTransactionDetailsData) = listOf(
        line(R.string.receipt_transaction_id, details.matmID),
        line(R.string.receipt_type, details.transactionType),
        line(R.string.receipt_mobile, details.mobileNumber),
        line(R.string.receipt_card_name, details.cardName),
        line(R.string.receipt_card_type, details.cardType),
        line(R.string.receipt_amount, details.amount),
        line(R.string.receipt_balance, details.balance),
        line(R.string.receipt_rrn, details.rrn),
        line(R.string.receipt_date, details.date),
    )
}
