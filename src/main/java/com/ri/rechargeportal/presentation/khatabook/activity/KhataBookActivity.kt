/*
 * Acts as the Khatabook menu. Each card opens one Khatabook screen through handleRedirection, and
 * the back button returns to the dashboard. The auto-credit card and its label appear only when a
 * stored preference value matches a fixed string. No data is loaded here, so the loading indicator
 * is cleared once setup is done.
 */
package com.ri.rechargeportal.presentation.khatabook.activity

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityKhataBookBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity

class KhataBookActivity : BaseActivity() {

    private lateinit var binding: ActivityKhataBookBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKhataBookBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        init()
        // This is called after setup because nothing on this screen waits for a request.
        handleLoading(false)
    }

    /**
     * Initializes the header UI for the Khatabook activity
     */
    private fun initHeader() {
        binding.header.apply {
            tvHeaderTitle.text = getString(R.string.KhataBook)
            // These icons are hidden even though initClickListeners still sets listeners on them.
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
        }
    }

    private fun init(){
        // The comparison is exact and case-sensitive. Any other stored value, or none, hides both
        // the card and its label, which removes the only route to AutoCreditActivity from this
        // screen.
        val isKhatabookAutoCredit = preferenceHelper.getStoredKhatabookAutoCreditRef() == "Auto Credit"
        if (isKhatabookAutoCredit){
            binding.cvAutoCredit.visible()
            binding.tvAutoCredit.visible()
        } else{
            binding.cvAutoCredit.hide()
            binding.tvAutoCredit.hide()
        }
    }

    /**
     * Initializes click listeners for the header buttons and the user list, credit ledger, credit history and auto credit cards
     */
    private fun initClickListeners() {
        binding.header.apply {
            ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
            flSupport.setOnClickListener { openSupportDialog() }
            ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
            ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        }
        binding.cvUserList.setOnClickListener {
            handleRedirection(KhataBookUserListActivity())
        }
        binding.cvCreditLedger.setOnClickListener {
            handleRedirection(KhataBookCreditLedgerActivity())
        }
        binding.cvCreditHistory.setOnClickListener {
            handleRedirection(KhataBookCreditHistoryActivity())
        }
        // Only reachable while init has made the card visible.
        binding.cvAutoCredit.setOnClickListener {
            handleRedirection(AutoCreditActivity())
        }
    }
}
