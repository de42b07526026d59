/*
 * Shows a list of report categories inside the base fragment's container and opens a report screen
 * when an item is tapped. The view model's uiState drives both the loading indicator and the
 * adapter's contents. Taps travel from the adapter's callback to handleItemClick, which matches
 * the item's reportName against fixed titles to pick an activity. The binding exists only between
 * onViewCreated and onDestroyView, so every use of it goes through safe calls.
 */
package com.ri.rechargeportal.presentation.report.fragment

import android.os.Bundle
import android.view.View
import com.ri.rechargeportal.databinding.FragmentReportBinding
import com.ri.rechargeportal.presentation.accountledger.AccountLedgerActivity
import com.ri.rechargeportal.presentation.base.BaseFragment
import com.ri.rechargeportal.presentation.report.activity.AEPSReportActivity
import com.ri.rechargeportal.presentation.report.activity.DMTKYCReportActivity
import com.ri.rechargeportal.presentation.report.activity.DMTReportActivity
import com.ri.rechargeportal.presentation.report.activity.MATMReportActivity
import com.ri.rechargeportal.presentation.report.activity.MarginReportActivity
import com.ri.rechargeportal.presentation.report.activity.OnlineFundPaymentReportActivity
import com.ri.rechargeportal.presentation.report.activity.PaymentReportActivity
import com.ri.rechargeportal.presentation.report.activity.PayoutReportActivity
import com.ri.rechargeportal.presentation.report.activity.RechargeReportActivity
import com.ri.rechargeportal.presentation.report.activity.RechargeReportByNumberActivity
import com.ri.rechargeportal.presentation.report.activity.WalletExchangeReportActivity
import com.ri.rechargeportal.presentation.report.adapter.ReportFragmentAdapter
import com.ri.rechargeportal.presentation.report.viewmodel.ReportFragmentViewModel
import com.ri.rechargeportal.domain.report.model.ReportCategory
import com.ri.rechargeportal.domain.report.model.ReportCategoryItem
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReportFragment : BaseFragment() {

    private val viewModel: ReportFragmentViewModel by viewModel()
    private var binding: FragmentReportBinding? = null
    /**
     * Lazy, so one adapter is built per fragment instance and is kept across view recreation; it
     * starts empty and is filled by updateReportList.
     */
    private val reportFragmentAdapter: ReportFragmentAdapter by lazy {
        ReportFragmentAdapter(mutableListOf()) { item ->
            handleItemClick(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* ✅ Add FragmentReportBinding root to BaseFragment content container */
        binding = FragmentReportBinding.inflate(layoutInflater)
        // The report layout is inflated without a parent and then added to the base fragment's
        // detailContainer; if the base binding is null, the list is never shown.
        getBaseBinding()?.detailContainer?.addView(binding?.root)

        /* ✅ Start observing loading & report list */
        viewModel.uiState.observe(viewLifecycleOwner) {
            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
            // handleUiState never runs against a cleared binding.
            handleUiState(it)
        }

        // Pull-to-refresh from the base layout is switched off for this screen.
        getBaseBinding()?.swipeToRefresh?.isEnabled = false

        initRecyclerView()
    }

    /**
     * Applies one state in two steps: the loading flag first, then the categories.
     */
    fun handleUiState(uiState: ReportFragmentViewModel.UiState) {
        handleLoading(uiState.loading)
        updateReportList(uiState.reportCategories)
    }

    private fun initRecyclerView() {
        binding?.rvReportListRecycler?.adapter = reportFragmentAdapter
    }

    /**
     * ✅ Update adapter with report categories
     */
    private fun updateReportList(reportList: List<ReportCategory>?) {
        // A null list is skipped, so a state carrying only a loading flag keeps the current items.
        // An empty list is still passed on, and toMutableList hands the adapter its own copy.
        reportList?.let {
            reportFragmentAdapter.updateData(it.toMutableList())
        }
    }

    /**
     * ✅ Handle click event
     */
    private fun handleItemClick(item: ReportCategoryItem) {
        // Matching is by exact display text, so a title that differs in spelling or case falls to
        // else and the tap does nothing. For example, "Wallet Exchange" opens
        // WalletExchangeReportActivity.
        when (item.reportName) {
            "AEPS Report" -> handleRedirection(AEPSReportActivity::class.java)
            "Payout Report" -> handleRedirection(PayoutReportActivity::class.java)
            "DMT Report" -> handleRedirection(DMTReportActivity::class.java)
            "Recharge Report" -> handleRedirection(RechargeReportActivity::class.java)
            "Recharge Report by Number" -> handleRedirection(RechargeReportByNumberActivity::class.java)
            "M-ATM Report" -> handleRedirection(MATMReportActivity::class.java)
            "Margin Report" -> handleRedirection(MarginReportActivity::class.java)
             "Account Ledger" -> handleRedirection(AccountLedgerActivity::class.java)
             "Payment Report" -> handleRedirection(PaymentReportActivity::class.java)
             "DMT KYC Report" -> handleRedirection(DMTKYCReportActivity::class.java)
             "Wallet Exchange" -> handleRedirection(WalletExchangeReportActivity::class.java)
            "Online Fund Payments" -> handleRedirection(OnlineFundPaymentReportActivity::class.java)
             else -> {}
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view because it is lazy. Setting it to null unregisters the
        // RecyclerView from it, so the adapter does not keep the destroyed view alive.
        binding?.rvReportListRecycler?.adapter = null
        binding = null
        super.onDestroyView()
    }
}
