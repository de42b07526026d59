/*
 * Connects OnlineFundPaymentReportActivityViewModel to DateRangeReportActivity. The adapter turns
 * each OnlineFundPaymentItem into a report row, the two observers forward state to handleUiState
 * and handleList, and search maps first-page and next-page requests onto the view model's two
 * fetch calls.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.report.model.onlineFundPayment.OnlineFundPaymentItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter
import com.ri.rechargeportal.presentation.report.viewmodel.OnlineFundPaymentReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The online top-ups made through the payment gateway in the chosen period. */
class OnlineFundPaymentReportActivity : DateRangeReportActivity<OnlineFundPaymentItem>() {

    private val viewModel: OnlineFundPaymentReportActivityViewModel by viewModel()
    override val titleRes = R.string.report_online_fund_payments
    /**
     * Rows get no action buttons: actions() with no handlers hides the margin, receipt and refund
     * buttons. The details show the charge and the time on two lines.
     */
    override val adapter = object : ReportRowsAdapter<OnlineFundPaymentItem>() {
        override fun bind(row: RowHolder, item: OnlineFundPaymentItem) {
            row.show("Payment ID : #${item.transactionId}", "Charge : ₹ ${item.charge}\n${item.createdDateTime}", item.amount, item.status)
            row.actions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This view model has no route flag, so any non-null route is treated as a request to go
        // to the dashboard.
        viewModel.uiState.observe(this) { handleUiState(it.loading, it.error, it.isLoadingMore, it.route != null) }
        // Here the list sits inside a separate UI state object, while the other report screens
        // observe a bare list.
        viewModel.onlineFundPaymentReportUiState.observe(this) { handleList(it.list) }
    }

    /**
     * Both branches take the same dates; initial decides between starting over and fetching the
     * next page.
     */
    override fun search(initial: Boolean, fromDate: String, toDate: String) =
        if (initial) viewModel.getInitialOnlineFundPaymentReportData(fromDate, toDate) else viewModel.getOnlinePaymentReport(fromDate, toDate)

    override fun onBackClick() = viewModel.onBackClick()
    override fun onRouted() = viewModel.onRouted()
}
