/*
 * Connects PayoutReportActivityViewModel to DateRangeReportActivity. Each PayoutReportDataItem
 * becomes a report row, uiState and the list LiveData are forwarded to the base class's handlers,
 * and first-page and next-page requests go to getInitialReport and getReport.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.report.model.payout.PayoutReportDataItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter
import com.ri.rechargeportal.presentation.report.viewmodel.PayoutReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The payouts to bank made in the chosen period. */
class PayoutReportActivity : DateRangeReportActivity<PayoutReportDataItem>() {

    private val viewModel: PayoutReportActivityViewModel by viewModel()
    override val titleRes = R.string.report_payout
    /**
     * The title carries the payout id; the details hold bank name and account number, then the
     * charge, then the time, on three lines. There are no action buttons.
     */
    override val adapter = object : ReportRowsAdapter<PayoutReportDataItem>() {
        override fun bind(row: RowHolder, item: PayoutReportDataItem) {
            row.show(
                "Payout ID : #${item.payoutID}",
                "${item.bankName} ${item.accountNumber}\nCharge : ₹ ${item.charge}\n${item.createdDateTime}",
                item.amount, item.status
            )
            row.actions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model's routeToDashboard flag is passed through unchanged.
        viewModel.uiState.observe(this) { handleUiState(it.loading, it.error, it.isLoadingMore, it.routeToDashboard) }
        viewModel.list.observe(this) { handleList(it) }
    }

    /**
     * Both branches take the same dates; initial decides between a fresh first page and the next
     * page.
     */
    override fun search(initial: Boolean, fromDate: String, toDate: String) =
        if (initial) viewModel.getInitialReport(fromDate, toDate) else viewModel.getReport(fromDate, toDate)

    /**
     * Back only informs the view model; the move to the dashboard happens in handleUiState once
     * routeToDashboard is set.
     */
    override fun onBackClick() = viewModel.onBackClick()
    override fun onRouted() = viewModel.onRouted()
}
