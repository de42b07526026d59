/*
 * Drives one transaction through three hops. Submit sends the amount, TPIN, type and location
 * through the view model. A Submit route carries the server's balance or withdrawal data, which
 * startDevice packs into an intent for the device app. The device's answer goes back through
 * matmIntentResponse, and a Receipt route opens the receipt for the remembered matm ID and closes
 * the form. currentMatmID and currentProvider tie that round trip to the transaction and are kept
 * in the saved instance state, since the activity can be recreated while the outside app is in
 * front.
 */
package com.ri.rechargeportal.presentation.matm.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMatmServiceTransactionFormBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMServiceTransactionFormActivityViewModel
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMServiceTransactionFormActivityViewModel.Route
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMServiceTransactionFormActivityViewModel.UiState
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Micro-ATM balance enquiry and withdrawal. The server opens the transaction, the card is read by
 * the micro-ATM device app (an outside app, reached with [MATM_DEVICE_ACTION]) and its result is
 * reported back to the server before the receipt is shown.
 */
class MATMServiceTransactionFormActivity : BaseActivity() {

    private lateinit var binding: ActivityMatmServiceTransactionFormBinding
    private val viewModel: MATMServiceTransactionFormActivityViewModel by viewModel()
    private var currentMatmID: String? = null
    private var currentProvider: String? = null

    /**
     * Any checked button other than rbBalance, or no checked button at all, counts as Withdrawal.
     */
    private val transactionType: String
        get() = if (binding.rgTransactionType.checkedRadioButtonId == R.id.rbBalance) "Balance" else "Withdrawal"

    /**
     * Registered in a property initializer, before the activity starts, as the Activity Result API
     * requires.
     */
    private val deviceLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onDeviceResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring these IDs lets a device result that arrives after recreation still be reported
        // against the right transaction.
        currentMatmID = savedInstanceState?.getString("currentMatmID")
        currentProvider = savedInstanceState?.getString("currentProvider")
        binding = ActivityMatmServiceTransactionFormBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        binding.header.tvHeaderTitle.text = getString(R.string.m_atm)

        initClickListeners()
        getCurrentLocation()
        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)
        clearErrorOnTextChange(binding.etTPin, binding.textInputLayoutTPin)
        viewModel.uiState.observe(this) { handleUiState(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentMatmID", currentMatmID)
        outState.putString("currentProvider", currentProvider)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        // Changing the type shows the amount field only for Withdrawal and clears every field
        // error.
        binding.rgTransactionType.setOnCheckedChangeListener { _, _ ->
            val withAmount = transactionType == "Withdrawal"
            binding.textInputLayoutAmount.isVisible = withAmount
            binding.etAmount.isVisible = withAmount
            viewModel.allErrorTextChange()
        }

        binding.btnSubmit.setOnClickListener {
            viewModel.onSubmitClick(
                binding.etAmount.text.toString().trim(),
                binding.etTPin.text.toString().trim(),
                binding.etAmount,
                transactionType,
                latitude,
                longitude
            )
        }
    }

    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)
        setTextInputError(binding.textInputLayoutAmount, uiState.amountErrorMessage)
        setTextInputError(binding.textInputLayoutTPin, uiState.tPinErrorMessage)
        // onRouted follows the dialog, as it does for each route below, so the same error is not
        // shown again on the next state change.
        if (uiState.error != null) {
            showErrorDialog(uiState.error)
            viewModel.onRouted()
        }
        when (val route = uiState.route) {
            is Route.Submit -> {
                // The route is consumed before the device app is started, so a later state
                // emission cannot launch it a second time.
                viewModel.onRouted()
                route.matmBalanceData?.let {
                    // A balance enquiry goes out with a null amount.
                    startDevice(it.matmID, it.provider, it.merchantId, it.mobileNumber, null, "Balance")
                }
                route.matmWithdrawMoneyData?.let {
                    startDevice(it.matmID, it.provider, it.merchantId, it.mobileNumber, it.amount, "Withdrawal")
                }
            }

            Route.Receipt -> {
                viewModel.onRouted()
                // Uses the ID stored by startDevice rather than anything in the route, so the ID
                // must already be set when a Receipt route arrives.
                val intent = Intent(this, MATMTransactionReceiptActivity::class.java)
                    .putExtra("MATM_ID", currentMatmID)
                startActivity(
                    intent,
                    ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle()
                )
                // finish drops the form, so going back from the receipt does not return to a
                // completed transaction.
                finish()
            }

            null -> Unit
        }
    }

    private fun startDevice(
        matmID: String?, provider: String?, merchantId: String?, mobileNumber: String?, amount: String?, type: String
    ) {
        // Stored before launching, because the result callback has no other link to the
        // transaction it belongs to.
        currentMatmID = matmID
        currentProvider = provider
        val intent = Intent(MATM_DEVICE_ACTION)
            .putExtra("merchantId", merchantId)
            .putExtra("transactionId", matmID)
            .putExtra("mobileNumber", mobileNumber)
            .putExtra("amount", amount)
            .putExtra("transactionType", type)
        try {
            // launch throws ActivityNotFoundException when no installed app handles
            // MATM_DEVICE_ACTION.
            deviceLauncher.launch(intent)
        } catch (_: ActivityNotFoundException) {
            showToastMessage(getString(R.string.matm_device_app_not_available))
            // The open transaction is reported as failed, with no receipt to show.
            viewModel.matmIntentResponse(false, null, false, currentProvider, currentMatmID)
        }
    }

    /** The device app answers with "status" and its JSON "response"; a cancel reports a failure. */
    private fun onDeviceResult(result: ActivityResult) {
        val data = result.data
        // Only RESULT_OK with data counts as an answer. Any other result code, or OK without data,
        // goes to the failure branch.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // The third argument is true only here, where the device app actually answered. status
            // falls back to false when the extra is absent.
            viewModel.matmIntentResponse(
                data.getBooleanExtra("status", false),
                data.getStringExtra("response"),
                true,
                currentProvider,
                currentMatmID
            )
        } else {
            showToastMessage(getString(R.string.matm_transaction_cancelled))
            viewModel.matmIntentResponse(false, null, false, currentProvider, currentMatmID)
        }
    }

    companion object {
        /**
         * An implicit action, resolved by the system to whichever installed app declares it.
         */
        const val MATM_DEVICE_ACTION = "matm.device.action.TRANSACTION"
    }
}
