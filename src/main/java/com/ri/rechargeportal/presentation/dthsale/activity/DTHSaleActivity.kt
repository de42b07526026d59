/*
 * Shows the DTH sale menu inside BaseActivity's detail container, with swipe-to-refresh disabled.
 * The header offers back, support, WhatsApp and notifications. The three feature cards open
 * screens: new connection through handleRedirection, and pending requests and history both through
 * DTHSaleReportActivity with slide animations.
 */
package com.ri.rechargeportal.presentation.dthsale.activity

import android.content.Intent
import android.os.Bundle

import androidx.core.app.ActivityOptionsCompat

import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDthsaleBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity

class DTHSaleActivity : BaseActivity() {
    private lateinit var binding: ActivityDthsaleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate first: the lateinit binding is read by addView, initHeader and
        // initClickListeners, and reading it earlier throws.
        binding = ActivityDthsaleBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        // Nothing loads on this menu, so the base loading indicator is switched off at once.
        handleLoading(false)
    }

    private fun initHeader() {
        // init header title
        binding.header.tvHeaderTitle.text = getString(R.string.dth_sale)
    }

    private fun initClickListeners() {
        // header handle back pressed/support/whatsapp/notification listeners
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        // dth sale features
        binding.cvNewConnection.setOnClickListener { handleRedirection(DTHSaleNewConnectionActivity()) }
        // Pending requests and history open the same report screen and differ only in the
        // "trackClick" extra.
        binding.cvPendingRequest.setOnClickListener {
            Intent(this, DTHSaleReportActivity::class.java).apply {
                // A fixed literal, whereas history sends the localized history string, so the
                // report screen must match each value as sent.
                putExtra("trackClick", "PENDING_REQ")
                // Inside apply, this is the Intent, so the Activity's startActivity gets the
                // intent plus the animation bundle, and this@DTHSaleActivity supplies the Context.
                startActivity(
                    this,
                    ActivityOptionsCompat.makeCustomAnimation(
                        this@DTHSaleActivity,
                        R.anim.slide_in,
                        R.anim.slide_out
                    ).toBundle()
                )
            }
        }
        binding.cvHistory.setOnClickListener {
            Intent(this, DTHSaleReportActivity::class.java).apply {
                putExtra("trackClick", getString(R.string.history))
                startActivity(
                    this,
                    ActivityOptionsCompat.makeCustomAnimation(
                        this@DTHSaleActivity,
                        R.anim.slide_in,
                        R.anim.slide_out
                    ).toBundle()
                )
            }
        }
    }
}
