/*
 * Shows the admin bank list inside the base activity's layout. The view model's UiState LiveData
 * drives the screen: each emitted state goes through handleUiState, which updates the loading
 * indicator, the error dialog and the list or its not-found text together. The header wires back,
 * support, WhatsApp and notification actions to base-class navigation helpers.
 */
package com.ri.rechargeportal.presentation.bank

import android.os.Bundle
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDrawerBankDetailsBinding
import com.ri.rechargeportal.presentation.bank.adapter.BankDetailsAdapter
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class DrawerBankDetailsActivity : BaseActivity() {
    private lateinit var binding: ActivityDrawerBankDetailsBinding
    private val viewModel: DrawerBankDetailsActivityViewModel by viewModel()
    private val bankDetailsAdapter: BankDetailsAdapter by lazy { BankDetailsAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDrawerBankDetailsBinding.inflate(layoutInflater)
        // The screen's own layout is added into the base layout's detail container rather than set
        // as the content view, so the base chrome stays around it.
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh is turned off because the view model loads the banks only once, in its
        // init block, and offers no reload here.
        baseBinding.swipeToRefresh.isEnabled = false

        // Observe UI state changes
        viewModel.uiState.observe(this) {
            handleUiState(it)
        }
        initHeader()
        initClickListeners()
        setupRecyclerView()
    }


    /**
     * Every emission runs all three handlers in this order, so the whole screen matches the latest
     * state, not just the field that changed.
     */
    private fun handleUiState(uiState: DrawerBankDetailsActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleAdminBanksUiState(uiState)
    }


    private fun handleAdminBanksUiState(uiState: DrawerBankDetailsActivityViewModel.UiState) {
        // Null and empty are treated alike; the initial state has a null list, so the not-found
        // text shows until the first successful load.
        val isEmpty = uiState.bankList.isNullOrEmpty()
        binding.rvBankDetailsRecycler.isVisible = !isEmpty
        binding.tvNotFound.isVisible = isEmpty
        bankDetailsAdapter.submitList(uiState.bankList)
    }

    private fun setupRecyclerView() {
        binding.rvBankDetailsRecycler.adapter = bankDetailsAdapter
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.bank_details)
    }

    // Click Listeners
    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
    }
}
