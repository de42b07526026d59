/*
 * Shows complaint history as two swipeable tabs, labelled Pending and Solved, inside the shared
 * base screen layout. onCreate first attaches this screen's layout to the base container and wires
 * the pager. Only after the pager is wired does it restyle the tabs. Then it fills the header and
 * hooks up its buttons. The tab restyling must come after TabLayoutMediator.attach(), because
 * attach is what creates the tabs it loops over. A listener then swaps text colour and weight
 * between the selected and unselected tabs.
 */
package com.ri.rechargeportal.presentation.complain

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityRegisterComplainHistoryBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.complain.adapter.ComplainHistoryPagerAdapter
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity

class RegisterComplainHistoryActivity : BaseActivity() {
    private lateinit var binding: ActivityRegisterComplainHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterComplainHistoryBinding.inflate(layoutInflater)
        // The screen's own layout is placed inside the base activity's detailContainer, so the
        // base header and behaviour stay around it.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false // disable SwipeRefreshLayout here
        // Order matters: setupViewPager creates the tabs through the mediator, and
        // setCustomTabTextStyle would find tabCount 0 if it ran first.
        setupViewPager()
        setCustomTabTextStyle()
        initHeader()
        initClickListeners()
        // Called last with false, once all views have been set up.
        handleLoading(false)
    }

    private fun setupViewPager() {
        val adapter = ComplainHistoryPagerAdapter(this)
        binding.viewPager.adapter = adapter

        // The mediator builds one tab per adapter page and keeps tab selection and pager position
        // in sync; only positions 0 and 1 get labels, any further page gets an empty title.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.Pending)
                1 -> getString(R.string.Solved)
                else -> ""
            }
        }.attach()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Complain_History)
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
            handleRedirection(
                NotificationActivity()
            )
        }
    }

    private fun setCustomTabTextStyle() {
        // Each tab's text is copied once into a new TextView, so a later change to tab.text does
        // not reach the custom view.
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            val customView = TextView(this)
            customView.text = tab?.text
            customView.gravity = Gravity.CENTER

            // Tab 0 starts white and the rest alto because the first tab is the selected one when
            // the tabs are created; the listener below keeps this in step afterwards.
            customView.setTextColor(
                if (i == 0) ContextCompat.getColor(
                    customView.context,
                    R.color.white
                ) else ContextCompat.getColor(customView.context, R.color.alto)
            )
            // The initial style is bold in the default family, while the listener switches to
            // sans-serif-medium, so a tab's font family changes after its first selection change.
            customView.setTypeface(null, Typeface.BOLD)

            tab?.customView = customView
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView as TextView).setTextColor(
                    ContextCompat.getColor(tab.customView!!.context, R.color.white)
                )
                (tab.customView as? TextView)?.typeface = Typeface.create(
                    "sans-serif-medium",
                    Typeface.BOLD
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as TextView).setTextColor(
                    ContextCompat.getColor(tab.customView!!.context, R.color.alto)
                )
                (tab.customView as? TextView)?.typeface = Typeface.create(
                    "sans-serif-medium",
                    Typeface.NORMAL
                )
            }

            // Reselecting the current tab leaves its style as it is.
            override fun onTabReselected(tab: TabLayout.Tab) {
                // No action
            }
        })
    }

}
