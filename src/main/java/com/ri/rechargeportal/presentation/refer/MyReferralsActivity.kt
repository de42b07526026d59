/*
 * Shows the accounts referred by the signed-in user inside the base activity's detail container,
 * driven entirely by MyReferralsActivityViewModel's uiState. The activity only wires the header
 * buttons and renders each state emission: the loading indicator, the error dialog, the not-found
 * text and the rows handed to TwoLineListAdapter as pairs of strings.
 */
package com.ri.rechargeportal.presentation.refer

import android.os.Bundle
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityListReportBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.base.TwoLineListAdapter
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Lists the accounts that joined with the referral code: name and mobile, then the join date. */
class MyReferralsActivity : BaseActivity() {

    private lateinit var binding: ActivityListReportBinding
    private val viewModel: MyReferralsActivityViewModel by viewModel()
    private val adapter = TwoLineListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListReportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh is turned off because the list is fetched once when the view model is
        // created and nothing on this screen asks for it again.
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = getString(R.string.my_referrals)
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        binding.rvList.adapter = adapter

        viewModel.uiState.observe(this) { uiState ->
            handleLoading(uiState.loading)
            showErrorDialog(uiState.error)
            val referrals = uiState.referrals.orEmpty()
            // The not-found text needs a loaded list that is empty; while referrals is still null,
            // before the first answer, it stays hidden.
            binding.tvNotFound.isVisible = uiState.referrals != null && referrals.isEmpty()
            // Each row is a pair: the first line is name and mobile joined by two spaces, the
            // second the join date; missing fields become empty strings, so name "A" with mobile
            // "9" gives "A  9".
            adapter.submitList(referrals.map { "${it.name.orEmpty()}  ${it.mobile.orEmpty()}" to it.joinedOn.orEmpty() })
        }
    }
}
