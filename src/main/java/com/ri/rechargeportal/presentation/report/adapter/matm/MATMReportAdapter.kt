/*
 * Fills micro-ATM report rows: the M-ATM id as header, transaction type, bank and time in the
 * body, then the amount and status. Receipt taps always reach the listener; margin taps are wired
 * only when the stored flag reads exactly "Yes".
 */
package com.ri.rechargeportal.presentation.report.adapter.matm

import android.view.View
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.matm.MATMReportDataItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter

/** Micro-ATM transactions; the margin button shows when margins are on for the user. */
class MATMReportAdapter(
    private val listener: OnTransactionClickListener,
    private val preference: PreferenceHelper
) : ReportRowsAdapter<MATMReportDataItem>() {

    override fun bind(row: RowHolder, item: MATMReportDataItem) {
        row.show(
            "M-ATM ID : #${item.matmID}",
            "${item.transactionType} - ${item.bankName}\n${item.createdDateTime}",
            item.amount, item.status
        )
        row.actions(
            onMargin = if (preference.storedShowMarginRefSM == "Yes") { { view -> listener.onMarginClick(item, view) } } else null,
            onReceipt = { listener.onReceiptClick(item) }
        )
    }

    /**
     * Implemented by the host screen; onMarginClick also receives the tapped view.
     */
    interface OnTransactionClickListener {
        fun onMarginClick(item: MATMReportDataItem, view: View)
        fun onReceiptClick(item: MATMReportDataItem)
    }
}
