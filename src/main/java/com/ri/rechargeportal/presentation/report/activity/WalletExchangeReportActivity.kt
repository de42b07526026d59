/*
 * Connects WalletExchangeReportActivityViewModel to DateRangeReportActivity. Each
 * BalanceExchangeReportItem becomes a report row, uiState and the list LiveData go to
 * handleUiState and handleList, and search sends first-page requests to getInitialReport and later
 * pages to getReport.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.report.model.balanceExchangeReport.BalanceExchangeReportItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter
import com.ri.rechargeportal.presentation.report.viewmodel.WalletExchangeReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The moves between the wallets made in the chosen period. */
class WalletExchangeReportActivity : DateRangeReportActivity<BalanceExchangeReportItem>() {

    private val viewModel: WalletExchangeReportActivityViewModel by viewModel()
    override val titleRes = R.string.report_wallet_exchange
    /**
     * The title names the source and target wallet; the details hold the exchange id, the charge
     * and the time on three lines. There are no action buttons.
     */
    override val adapter = object : ReportRowsAdapter<BalanceExchangeReportItem>() {
        override fun bind(row: RowHolder, item: BalanceExchangeReportItem) {
            row.show(
                "${item.fromWallet} to ${item.toWallet}",
                "Exchange ID : #${item.exchangeID}\nCharge : ₹ ${item.charge}\n${item.createdDateTime}",
                item.amount, item.status
            )
            row.actions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model's routeToDashboard flag is passed through unchanged, and the list is
        // forwarded unwrapped.
        viewModel.uiState.observe(this) { handleUiState(it.loading, it.error, it.isLoadingMore, it.routeToDashboard) }
        viewModel.list.observe(this) { handleList(it) }
    }

    /**
     * Both branches use the same dates; initial decides between a fresh first page and the next
     * page.
     */
    override fun search(initial: Boolean, fromDate: String, toDate: String) =
        if (initial) viewModel.getInitialReport(fromDate, toDate) else viewModel.getReport(fromDate, toDate)

    /**
     * Back only informs the view model; the move to the dashboard happens in handleUiState once
     * the flag is set.
     */
    override fun onBackClick() = viewModel.onBackClick()
    override fun onRouted() = viewModel.onRouted()
}
