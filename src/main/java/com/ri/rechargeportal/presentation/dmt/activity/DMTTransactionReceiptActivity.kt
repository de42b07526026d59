/*
 * Shows one money transfer's receipt. It observes the view model's UiState, then asks it to load
 * the transfer named by the "DMT_ID" extra. Each emission drives the loader and error dialog, and
 * once details are present it fills the status, amount and a labelled list of fields. How back
 * behaves depends on the "trackClick" extra it was opened with.
 */
package com.ri.rechargeportal.presentation.dmt.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDmttransactionReceiptBinding
import com.ri.rechargeportal.domain.dmt.model.DMTTransactionDetailsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The receipt of one money transfer ("DMT_ID"). Opened from the DMT report ("trackClick" =
 * "FROM_DMT_REPORT") back returns there; after a transfer it returns to the dashboard.
 */
class DMTTransactionReceiptActivity : BaseActivity() {

    private val viewModel: DMTTransactionReceiptActivityViewModel by viewModel()
    private lateinit var binding: ActivityDmttransactionReceiptBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDmttransactionReceiptBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // The receipt has nothing to refresh, so the base layout's swipe gesture is disabled.
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = getString(R.string.transaction_receipt)
        // The header arrow goes through the dispatcher, so it follows the same back rule as the
        // system back gesture.
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        // Any value other than "FROM_DMT_REPORT", including a missing extra or "FROM_TRANSFER",
        // installs this callback. Back then goes to the dashboard instead of the previous screen.
        // The callback is tied to this activity's lifecycle and is removed when it is destroyed.
        if (intent.getStringExtra("trackClick") != "FROM_DMT_REPORT") {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = handleFinishAnimationWithBack(DashboardActivity())
            })
        }

        // The observer is attached before the load starts, and emissions are delivered on the main
        // thread while the activity is at least started.
        viewModel.uiState.observe(this) { uiState ->
            handleLoading(uiState.loading)
            showErrorDialog(uiState.error)
            uiState.details?.let { showDetails(it) }
        }
        // A missing extra passes null. How a null id is answered is left to the use case.
        viewModel.getTransactionDetails(intent.getStringExtra("DMT_ID"))
    }

    private fun showDetails(details: DMTTransactionDetailsData) {
        binding.tvStatus.text = details.status
        binding.tvAmount.text = "₹${details.amount}"
        // Each pair becomes one "label : value" line with null values shown as empty. All of them
        // are joined with newlines into a single text view. Adding a field only needs one more
        // pair here.
        binding.tvDetails.text = listOf(
            R.string.transaction_id to details.dmtId,
            R.string.date to details.date,
            R.string.remitter to details.remitterMobile,
            R.string.beneficiary_name to details.beneficiaryName,
            R.string.account_number to details.accountNo,
            R.string.bank_name to details.bankName,
            R.string.ifsc_code to details.ifscCode,
            R.string.transfer_mode to details.transferMode,
            R.string.charges to details.charge,
            R.string.bank_ref_no to details.bankRefNo,
        ).joinToString("\n") { (label, value) -> "${getString(label)} : ${value.orEmpty()}" }
    }
}
