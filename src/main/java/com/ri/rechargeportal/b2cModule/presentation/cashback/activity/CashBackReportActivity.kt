/*
 * Shows the cashback report inside the base activity's detail container. It wires the shared
 * header actions and a two-line list, then renders every UiState the view model emits. Loading
 * starts in the view model when it is created, so this screen only observes. Pull-to-refresh is
 * turned off.
 */
package com.ri.rechargeportal.b2cModule.presentation.cashback.activity

import android.os.Bundle
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.presentation.cashback.viewmodel.CashBackReportActivityViewModel
import com.ri.rechargeportal.databinding.ActivityListReportBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.base.TwoLineListAdapter
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Lists the cashback earned: service, number and cashback, then amount, status and date. */
class CashBackReportActivity : BaseActivity() {

    private lateinit var binding: ActivityListReportBinding
    private val viewModel: CashBackReportActivityViewModel by viewModel()
    private val adapter = TwoLineListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListReportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = getString(R.string.cashback_report)
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        binding.rvList.adapter = adapter

        viewModel.uiState.observe(this) { uiState ->
            handleLoading(uiState.loading)
            showErrorDialog(uiState.error)
            val transactions = uiState.transactions.orEmpty()
            // The not-found text appears only after a successful load that returned an empty list.
            // While transactions is still null, because nothing has loaded successfully yet, the
            // text stays hidden.
            binding.tvNotFound.isVisible = uiState.transactions != null && transactions.isEmpty()
            // Missing fields print as empty. For example, service "Mobile", cashback "5", amount
            // "100" and status "Success", with no number or date, give "Mobile   +₹5" and "₹100
            // Success  ".
            adapter.submitList(transactions.map {
                "${it.service.orEmpty()} ${it.number.orEmpty()}  +₹${it.cashback.orEmpty()}" to
                    "₹${it.amount.orEmpty()}  ${it.status.orEmpty()}  ${it.date.orEmpty()}"
            })
        }
    }
}
