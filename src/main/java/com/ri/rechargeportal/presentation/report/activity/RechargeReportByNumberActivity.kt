/*
 * Shows a recharge report for one mobile number, drawn inside the container of BaseActivity's
 * layout. The user types a number and taps search; searchClick checks it and asks the view model
 * to fetch the report, and the cancel icon clears both the results and the field. Results reach
 * the screen only through the observed uiState, whose loading flag, error and list are applied in
 * that order on every emission. The list goes to a lazily built adapter, and a not-found view
 * replaces the recycler whenever the list is null or empty.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.os.Bundle
import android.view.View
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityRechargeReportByNumberBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.RechargeReportByNumberAdapter
import com.ri.rechargeportal.presentation.report.viewmodel.RechargeReportByNumberActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RechargeReportByNumberActivity : BaseActivity() {

    private lateinit var binding: ActivityRechargeReportByNumberBinding
    /**
     * Provided by Koin; it holds the search results and the loading and error state that this
     * activity renders.
     */
    private val viewModel by viewModel<RechargeReportByNumberActivityViewModel>()

    private val adapter: RechargeReportByNumberAdapter by lazy {
        RechargeReportByNumberAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRechargeReportByNumberBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh is turned off here, since a report is fetched only from the search icon.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        handleTextChangeUI()

        setupRecyclerView()

        // Observed with the activity as lifecycle owner; this is the only place the view reacts to
        // fetched data.
        viewModel.uiState.observe(this) { uiState ->
            handleUiState(uiState)
        }
    }

    private fun handleUiState(uiState: RechargeReportByNumberActivityViewModel.UiState) {

        // Handle Loading State
        handleLoading(uiState.loading)

        // Handle Error
        showErrorDialog(uiState.error)

        handleRechargeReportByNumberUiState(uiState)
    }

    private fun handleRechargeReportByNumberUiState(uiState: RechargeReportByNumberActivityViewModel.UiState){
        val rechargeList = uiState.rechargeReportByNumberList

        // A null list and an empty list both end with the recycler hidden and the not-found text
        // shown; only a non-empty list is displayed.
        if (rechargeList != null) {
            binding.run {
                rvRechargeReportByNumberRecycler.visibility = if (rechargeList.isNotEmpty()) View.VISIBLE else View.GONE
                tvNotFound.visibility = if (rechargeList.isNotEmpty()) View.GONE else View.VISIBLE
            }
            adapter.submitList(rechargeList)
        } else {
            binding.rvRechargeReportByNumberRecycler.hide()
            binding.tvNotFound.visible()
        }
    }

    private fun initHeader() {
        binding.header.apply {
            tvHeaderTitle.text = getString(R.string.Recharge_Report_By_Number)
            ivNotificationIcon.hide()
            ivWhatsappIcon.hide()
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            handleAnimationBack(DashboardActivity())
        }

        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }

        binding.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }

        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        binding.ivSearch.setOnClickListener {
            searchClick()
        }

        binding.ivCancel.setOnClickListener {
            // Resets the results held by the view model as well as the typed number.
            viewModel.clearList()
            binding.etSearch.setText("")
        }
    }

    private fun setupRecyclerView() {
        binding.rvRechargeReportByNumberRecycler.adapter = adapter
    }

    private fun searchClick() {
        var error: Int? = null
        var isValid = true
        val searchText = binding.etSearch.text.toString().trim()

        // Length is checked after trim, which removes only outer whitespace: "  987654321 "
        // becomes nine characters and is rejected, while any ten or more characters pass.
        if (searchText.isEmpty() || searchText.length < 10) {
            isValid = false
            error = R.string.please_enter_valid_mobile
        }

        // Called on every click, with error left null when the input passed.
        setTextInputError(binding.textInputLayoutSearch, error)

        if (isValid) {
          viewModel.getRechargeReportByNumber(searchText)
        }

    }

    private fun handleTextChangeUI() {
        clearErrorOnTextChange(binding.etSearch, binding.textInputLayoutSearch)
    }
}
