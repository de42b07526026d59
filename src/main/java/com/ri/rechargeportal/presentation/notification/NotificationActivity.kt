/*
 * Shows the stored notifications in a list inside the shared base layout, with a header whose
 * extra icons are hidden and a clear-all action. On create it builds the views, subscribes to the
 * view model's state, marks every stored notification as read and fills the adapter straight from
 * preferences. Each later state decides visibility: a null or empty list hides the list and the
 * clear-all label and shows the not-found text, otherwise the list goes to the adapter. Clearing
 * goes through the view model, whose new empty list drives the not-found view.
 */
package com.ri.rechargeportal.presentation.notification

import android.os.Bundle
import android.view.View
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityNotificationBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.notification.NotificationActivityViewModel.UiState
import com.ri.rechargeportal.presentation.notification.adapter.NotificationAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationActivity : BaseActivity() {
    private lateinit var binding: ActivityNotificationBinding
    /**
     * Resolved lazily through Koin, so the view model and its initial load are only created at
     * first access, which here is the observe call in onCreate.
     */
    private val viewModel: NotificationActivityViewModel by viewModel()
    private val adapter by lazy { NotificationAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNotificationBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setupRecyclerView()

        viewModel.uiState.observe(this) { handleUiState(it) }

        // Marking and this direct submit read preferences themselves and do not wait for the view
        // model's state.
        preferenceHelper.markAllNotificationsAsRead()

        adapter.submitList(preferenceHelper.getStoredNotifications())
    }

    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)

        showErrorDialog(uiState.error)

        handleNotificationUiState(uiState)
    }

    private fun handleNotificationUiState(uiState: UiState) {
        // isNullOrEmpty also covers the starting state, where notification is null until the load
        // finishes, so a fresh UiState() shows the not-found text.
        val isEmpty = uiState.notification.isNullOrEmpty()

        binding.rvNotificationRecycler.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.tvClearAll.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.tvNotFound.visibility = if (isEmpty) View.VISIBLE else View.GONE

        // An empty list is not resubmitted to the adapter; only the visibility changes.
        if (!isEmpty) {
            adapter.submitList(uiState.notification)
        }
    }

    private fun setupRecyclerView() {
        binding.rvNotificationRecycler.adapter = adapter
    }

    private fun initHeader() {
        with(binding.header) {
            tvHeaderTitle.text = getString(R.string.Notifications)

            // These icons stay hidden, although initClickListeners still attaches handlers to two
            // of them.
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
            ivLogoutIcon.hide()
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            handleFinishAnimationWithBack(DashboardActivity())
        }

        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }

        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.header.flSupport.setOnClickListener { openSupportDialog() }

        binding.tvClearAll.setOnClickListener {
            viewModel.clearAllNotifications()
        }
    }
}
