/*
 * Shows the fund request history screen. It inflates its own layout into the base activity's
 * detail container, wires the shared header actions, and renders whatever UiState the view model
 * emits. The view model starts the first load itself when it is created, and swipe-to-refresh
 * calls the same load again. Each emitted state drives the loading indicator and the error dialog,
 * and shows either the list or the not-found text.
 */
package com.ri.rechargeportal.presentation.fundRequest

import android.os.Bundle
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityFundRequestHistoryBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The retailer's fund requests, newest first, with their approval status. */
class FundRequestHistoryActivity : BaseActivity() {
    private lateinit var binding: ActivityFundRequestHistoryBinding
    private val viewModel: FundRequestHistoryActivityViewModel by viewModel()
    private val adapter by lazy { FundRequestHistoryAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFundRequestHistoryBinding.inflate(layoutInflater)
        // The screen's layout is placed inside the base activity's container rather than set as
        // the content view.
        baseBinding.detailContainer.addView(binding.root)
        initSwipeToRefreshFeature { viewModel.getFundRequestHistory() }
        binding.header.tvHeaderTitle.text = getString(R.string.Fund_Request_History)
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        binding.rvFundRequestHistory.adapter = adapter
        viewModel.uiState.observe(this) { uiState ->
            handleLoading(uiState.loading)
            showErrorDialog(uiState.error)
            // While history is null, nothing has loaded successfully, so the list and the
            // not-found text keep their current visibility. An empty list shows only the not-found
            // text.
            uiState.history?.let {
                adapter.submitList(it)
                binding.rvFundRequestHistory.isVisible = it.isNotEmpty()
                binding.tvNotFound.isVisible = it.isEmpty()
            }
        }
    }
}
