/*
 * Formats cash deposits for the shared report rows and passes button taps to
 * OnTransactionClickListener. The receipt button is offered on every row, while the margin button
 * shows only when the stored preference is exactly "Yes" and hands the row's view to the listener
 * with the item.
 */
package com.ri.rechargeportal.presentation.report.adapter.cashDeposit

import android.view.View
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.cashDeposit.CashDepositReportDataItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter

/** Cash deposits; the margin button shows when margins are on for the user. */
class CashDepositReportAdapter(
    private val listener: OnTransactionClickListener,
    private val preference: PreferenceHelper
) : ReportRowsAdapter<CashDepositReportDataItem>() {

    override fun bind(row: RowHolder, item: CashDepositReportDataItem) {
        row.show(
            "Deposit ID : #${item.cashDepositID}",
            "${item.bankName}\nMobile : ${item.mobileNumber}\n${item.createdDateTime}",
            item.amount, item.status
        )
        // The preference is checked on each bind, so a changed setting reaches rows bound later;
        // any value other than "Yes" leaves the margin button hidden.
        row.actions(
            onMargin = if (preference.storedShowMarginRefSM == "Yes") { { view -> listener.onMarginClick(item, view) } } else null,
            onReceipt = { listener.onReceiptClick(item) }
        )
    }

    /**
     * Implemented by the screen; onMarginClick also gets the tapped row's view.
     */
    interface OnTransactionClickListener {
        fun onMarginClick(item: CashDepositReportDataItem, view: View)
        fun onReceiptClick(item: CashDepositReportDataItem)
    }
}
