/*
 * Formats AEPS transactions for the shared report rows and forwards button taps to
 * OnTransactionClickListener. Every row offers the receipt button; the margin button appears only
 * when the stored preference is exactly "Yes", and its handler receives the row's view along with
 * the item.
 */
package com.ri.rechargeportal.presentation.report.adapter.aepsReport

import android.view.View
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.aepsReport.AEPSReportDataItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter

/** AEPS transactions; the margin button shows when margins are on for the user. */
class AEPSReportAdapter(
    private val listener: OnTransactionClickListener,
    private val preference: PreferenceHelper
) : ReportRowsAdapter<AEPSReportDataItem>() {

    override fun bind(row: RowHolder, item: AEPSReportDataItem) {
        row.show(
            "AEPS ID : #${item.aepsID}",
            "${item.transactionType} - ${item.bankName}\nAadhaar : ${item.aadhaarNumber}  Mobile : ${item.mobileNumber}\n${item.createdDateTime}",
            item.amount, item.status
        )
        // The preference is read on each bind, so a change applies to rows bound afterwards
        // without a new adapter; any value other than "Yes" hides the margin button.
        row.actions(
            onMargin = if (preference.storedShowMarginRefSM == "Yes") { { view -> listener.onMarginClick(item, view) } } else null,
            onReceipt = { listener.onReceiptClick(item) }
        )
    }

    /**
     * Implemented by the screen; onMarginClick also gets the tapped row's view.
     */
    interface OnTransactionClickListener {
        fun onMarginClick(item: AEPSReportDataItem, view: View)
        fun onReceiptClick(item: AEPSReportDataItem)
    }
}
