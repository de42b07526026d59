/*
 * Fills money-transfer report rows and forwards taps to the host's OnTransactionClickListener.
 * bind builds the header and a three-line body, then passes them with the amount and status to
 * row.show. It then hands row.actions a receipt callback and, depending on a stored preference, a
 * margin callback.
 */
package com.ri.rechargeportal.presentation.report.adapter.dmt

import android.view.View
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.dmt.DMTReportDataItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter

/** Money transfers; the margin button shows when margins are on for the user. */
class DMTReportAdapter(
    private val listener: OnTransactionClickListener,
    private val preference: PreferenceHelper
) : ReportRowsAdapter<DMTReportDataItem>() {

    override fun bind(row: RowHolder, item: DMTReportDataItem) {
        row.show(
            "DMT ID : #${item.dmtID}",
            "Sender : ${item.senderMobileNumber}\n${item.beneficiaryName} - ${item.bankName} ${item.accountNumber}\n${item.createdDateTime}",
            item.amount, item.status
        )
        // The preference must equal "Yes" exactly; any other value, or null, passes null for
        // onMargin.
        row.actions(
            onMargin = if (preference.storedShowMarginRefSM == "Yes") { { view -> listener.onMarginClick(item, view) } } else null,
            onReceipt = { listener.onReceiptClick(item) }
        )
    }

    interface OnTransactionClickListener {
        fun onMarginClick(item: DMTReportDataItem, view: View)
        fun onReceiptClick(item: DMTReportDataItem)
    }
}
