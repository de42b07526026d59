/*
 * Fills payment report rows: entry type and mode as header, then firm, up-front and total amounts,
 * remark and time in the body, the amount, and no status; refund taps go to the listener.
 */
package com.ri.rechargeportal.presentation.report.adapter.paymentReport

import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsDataItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter

/** Payments; the refund button shows on those the user may take back. */
class PaymentReportsAdapter(private val listener: OnClickListener) : ReportRowsAdapter<PaymentReportsDataItem>() {

    override fun bind(row: RowHolder, item: PaymentReportsDataItem) {
        // A null remark still keeps its line, so the time stays on the fourth line below a blank
        // one.
        row.show(
            "${item.entryType} - ${item.paymentMode}",
            "${item.firmName}\nUpFront : ₹ ${item.upfrontAmount}  Total : ₹ ${item.totalAmount}\n${item.remark.orEmpty()}\n${item.createdDateTime}",
            item.amount, null
        )
        row.actions(onRefund = if (item.reverse == "Yes") { { listener.onRefundClick(item) } } else null)
    }

    interface OnClickListener {
        fun onRefundClick(item: PaymentReportsDataItem)
    }
}
