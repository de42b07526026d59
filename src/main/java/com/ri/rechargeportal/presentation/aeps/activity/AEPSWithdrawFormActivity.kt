/*
 * Keeps the bank list from the view model, the selected bank id and the purpose of the pending
 * fingerprint capture. Submit first asks the view model to validate the fields, and starts a
 * capture only when no field error is left. The capture result comes back through
 * onActivityResult, which checks the PID block's error code and then sends the transaction,
 * registration or verification that pendingCapture names. A transaction result opens its receipt,
 * while registration and verification results show a success dialog.
 */
package com.ri.rechargeportal.presentation.aeps.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAepsWithdrawFormBinding
import com.ri.rechargeportal.domain.aeps.model.AEPSBankListDataItem
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSWithdrawFormActivityViewModel
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSWithdrawFormActivityViewModel.Route
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSWithdrawFormActivityViewModel.UiState
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * AEPS withdrawal, balance enquiry, mini statement and Aadhaar pay for AEPS1 or AEPS2 (the
 * "typeKey" extra), plus the merchant's registration and daily verification. Each of them needs a
 * fingerprint: the capture service's PID block is sent with the request.
 */
class AEPSWithdrawFormActivity : BaseActivity() {

    /** What the fingerprint being captured is for. */
    private enum class Capture { TRANSACTION, REGISTRATION, VERIFICATION }

    private lateinit var binding: ActivityAepsWithdrawFormBinding
    private val viewModel: AEPSWithdrawFormActivityViewModel by viewModel()
    /**
     * Set from aepsBankUiState. It stays null until the list arrives, and until then the bank
     * picker shows a no-data toast.
     */
    private var bankList: List<AEPSBankListDataItem>? = null
    /**
     * Id of the picked bank; the field shows its name, and the transaction sends both.
     */
    private var selectedBankID: String? = null
    /**
     * Set just before a capture starts and cleared once a captured fingerprint has been sent;
     * onActivityResult uses it to choose the request.
     */
    private var pendingCapture: Capture? = null

    private val aepsType: String? get() = intent.getStringExtra("typeKey")

    /**
     * Worked out from the checked radio button on every read; any other id, including no
     * selection, means "Withdrawal". These exact strings go to the view model.
     */
    private val transactionType: String
        get() = when (binding.rgTransactionType.checkedRadioButtonId) {
            R.id.rbBalance -> "Balance"
            R.id.rbStatement -> "Statement"
            R.id.rbAdhaarPay -> "Adhaar Pay"
            else -> "Withdrawal"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAepsWithdrawFormBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        // The title is the raw typeKey value, so it is blank when the extra is missing.
        binding.header.tvHeaderTitle.text = aepsType

        initClickListeners()
        // Location is requested when the screen opens; each request reads latitude and longitude
        // as they stand at send time.
        getCurrentLocation()
        clearErrorOnTextChange(binding.etAdharNumber, binding.textInputLayoutAdhaarNumber)
        clearErrorOnTextChange(binding.etPhone, binding.textInputLayoutPhone)
        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)

        // The bank list is fetched for this AEPS type before the observers are attached; LiveData
        // still delivers the latest value when they attach.
        viewModel.getBankList(aepsType)
        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.aepsBankUiState.observe(this) { bankList = it.bankList }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.rgTransactionType.setOnCheckedChangeListener { _, _ ->
            // Only a withdrawal and an Aadhaar pay carry an amount.
            val withAmount = transactionType == "Withdrawal" || transactionType == "Adhaar Pay"
            binding.textInputLayoutAmount.isVisible = withAmount
            binding.etAmount.isVisible = withAmount
            // Clears every field error on a type change, so errors from the previous type, such as
            // an amount error, do not linger.
            viewModel.allErrorTextChange()
        }

        binding.etSelectBank.setOnClickListener { openBankDialog() }

        binding.btnSubmit.setOnClickListener {
            viewModel.onSubmitClick(
                binding.etAdharNumber.text.toString().trim(),
                binding.etSelectBank.text.toString().trim(),
                binding.etPhone.text.toString().trim(),
                binding.etAmount.text.toString().trim(),
                binding.etAmount
            )
            // The capture starts only when uiState holds no field error right after onSubmitClick,
            // which relies on that call setting its errors before it returns.
            val state = viewModel.uiState.value
            val valid = state != null && listOf(
                state.adharNumberErrorMessage, state.bankErrorMessage,
                state.mobileNumberErrorMessage, state.amountErrorMessage
            ).all { it == null }
            if (valid) capture(Capture.TRANSACTION)
        }

        // Registration and verification skip field validation and go straight to a capture.
        binding.btnMerchantRegistration.setOnClickListener { capture(Capture.REGISTRATION) }
        binding.btnMerchantVerification.setOnClickListener { capture(Capture.VERIFICATION) }
    }

    private fun openBankDialog() {
        // An empty or not-yet-loaded list shows a toast instead of an empty dialog.
        val banks = bankList.orEmpty()
        if (banks.isEmpty()) {
            showToastMessage(getString(R.string.no_data_found))
            return
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.please_select_bank)
            .setItems(banks.map { it.name.orEmpty() }.toTypedArray()) { dialog, which ->
                selectedBankID = banks[which].id
                binding.etSelectBank.setText(banks[which].name)
                binding.textInputLayoutBank.error = null
                binding.textInputLayoutBank.isErrorEnabled = false
                dialog.dismiss()
            }
            .show()
    }

    private fun capture(purpose: Capture) {
        pendingCapture = purpose
        startFingerprintCapture("")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to the base class.
        if (requestCode != rdServiceRequestCode) return
        val pidData = data?.getStringExtra("PID_DATA")
        // A cancelled capture, or one with no PID_DATA, is reported and nothing is sent.
        if (resultCode != Activity.RESULT_OK || pidData == null) {
            showToastMessage(getString(R.string.fingerprint_capture_failed))
            return
        }
        // An error code of "0", or no code at all, means the capture succeeded; any other code is
        // shown with its info and nothing is sent.
        val (errCode, errInfo) = parsePidError(pidData)
        if (errCode != null && errCode != "0") {
            showToastMessage("${getString(R.string.Fingerprint_failed)}: $errInfo (Code: $errCode)")
            return
        }
        // An XML declaration is put in front of the PID block before it is sent.
        val fingerprint = "<?xml version=\"1.0\"?>\n$pidData"
        when (pendingCapture) {
            Capture.TRANSACTION -> viewModel.apiCall(
                transactionType,
                binding.etAdharNumber.text.toString().trim(),
                binding.etSelectBank.text.toString().trim(),
                selectedBankID,
                binding.etPhone.text.toString().trim(),
                binding.etAmount.text.toString().trim(),
                latitude,
                longitude,
                fingerprint,
                aepsType
            )

            // The merchant is registered with the bank that serves this AEPS service.
            Capture.REGISTRATION -> viewModel.aepsMerchantRegistration(
                latitude, longitude, fingerprint, aepsType, serviceProvider()
            )

            Capture.VERIFICATION -> viewModel.aepsMerchantVerification(latitude, longitude, fingerprint, aepsType)
            // With no pending purpose, the fingerprint is ignored.
            null -> Unit
        }
        // Cleared so a later stray result does not send the same request again.
        pendingCapture = null
        hideKeyboard()
    }

    /**
     * Any type other than "AEPS2", including a missing one, uses the AEPS1 provider.
     */
    private fun serviceProvider(): String? = when (aepsType) {
        "AEPS2" -> preferenceHelper.getAEPS2ServiceDetails()?.provider
        else -> preferenceHelper.getAEPS1ServiceDetails()?.provider
    }

    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)
        setTextInputError(binding.textInputLayoutAdhaarNumber, uiState.adharNumberErrorMessage)
        setTextInputError(binding.textInputLayoutBank, uiState.bankErrorMessage)
        setTextInputError(binding.textInputLayoutPhone, uiState.mobileNumberErrorMessage)
        setTextInputError(binding.textInputLayoutAmount, uiState.amountErrorMessage)
        if (uiState.error != null) {
            // The error dialog is followed by onRouted, the same call each route below makes
            // before acting.
            showErrorDialog(uiState.error)
            viewModel.onRouted()
        }
        when (val route = uiState.route) {
            is Route.Submit -> {
                viewModel.onRouted()
                // The receipt gets only the AEPS id, under "AEPS_ID", the key that
                // AEPSTransactionReceiptActivity gives its base class.
                val intent = Intent(this, AEPSTransactionReceiptActivity::class.java)
                    .putExtra("AEPS_ID", route.aepsID)
                startActivity(
                    intent,
                    ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle()
                )
            }

            is Route.Registration -> {
                viewModel.onRouted()
                // A registration stays on this form and only shows the server message.
                showSuccessDialog(route.message)
            }

            is Route.Verification -> {
                viewModel.onRouted()
                // A verification likewise stays on this form and only shows the server message.
                showSuccessDialog(route.message)
            }

            null -> Unit
        }
    }

    /**
     * A non-cancelable dialog with a transparent window background; only its OK button closes it.
     */
    private fun showSuccessDialog(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
