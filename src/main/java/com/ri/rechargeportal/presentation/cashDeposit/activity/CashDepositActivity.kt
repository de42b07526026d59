/*
 * Shows the cash deposit menu screen by inflating its own layout into the detail container
 * supplied by BaseActivity, setting the header title and wiring header and card clicks to
 * navigation. Pull-to-refresh is switched off and the loader hidden, since the screen itself loads
 * no data.
 */
package com.ri.rechargeportal.presentation.cashDeposit.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityCashDepositBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.activity.CashDepositReportActivity

class CashDepositActivity : BaseActivity() {

    private lateinit var binding: ActivityCashDepositBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCashDepositBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()

        // Called with false so no progress overlay stays on screen while this screen has nothing
        // to load.
        handleLoading(false)
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.cash_deposit)
    }

    private fun initClickListeners() {
        // Most clicks go through BaseActivity helpers; the deposit card starts its activity
        // directly because it must forward an extra.
        binding.header.ivBack.setOnClickListener {
            handleFinishAnimationWithBack(DashboardActivity())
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

        binding.cvMakeCashDeposit.setOnClickListener {
            startActivity(
                Intent(this, MakeCaseDepositActivity::class.java).apply {
                    // The typeKey value this screen was started with is passed on unchanged; if it
                    // was absent, the extra is put as null.
                    putExtra(
                        "typeKey",
                        intent.getStringExtra("typeKey")
                    )
                },
                ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in,
                    R.anim.slide_out
                ).toBundle()
            )
        }

        binding.cvHistory.setOnClickListener {
            handleRedirection(CashDepositReportActivity())
        }
    }


}
