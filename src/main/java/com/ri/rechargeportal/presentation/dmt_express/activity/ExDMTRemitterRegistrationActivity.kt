/*
 * Runs the express money-transfer remitter registration screen inside the base activity's
 * container. It collects name, adhaar number, OTP and checkbox consent, and passes every button
 * tap to the view model for validation. The view model publishes a UiState, and handleUiState
 * splits it among the loading, error dialog, route and per-field error handlers. Routes switch the
 * form between an OTP step and a KYC fingerprint step, and end with a success dialog. The current
 * step is kept in _remitterDetailStatus, which the "status" intent extra seeds, each route
 * overwrites and the button handler reads to choose its confirmation flow.
 */
package com.ri.rechargeportal.presentation.dmt_express.activity

import android.app.AlertDialog
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityExDmtremitterRegistrationBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTRemitterRegistrationActivityViewModel
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExDMTRemitterRegistrationActivity : BaseActivity() {

    private val viewModel by viewModel<ExDMTRemitterRegistrationActivityViewModel>()

    /**
     * Inflated on first access, which is the addView call in onCreate; every later handler works
     * on this same instance.
     */
    private val binding by lazy {
        ActivityExDmtremitterRegistrationBinding.inflate(layoutInflater)
    }
    /**
     * Overwritten by isFingerprintDeviceConnected with the ids of each USB device it visits, so
     * they end up holding the last device scanned.
     */
    private var vendorID = 0
    private var productID = 0
    /**
     * Set only in onActivityResult when the capture result carries PID_DATA; stays null until
     * then.
     */
    private var fingerprint: String? = null
    private var _otpRefId: String? = null
    private var _eKycRefId: String? = null
    /**
     * Holds the current step. "KYC" and "OTP" drive the button handler, and "Success" only arrives
     * through a route. Any other value, including null, leaves the button labelled submit with the
     * OTP field visible, and makes a tap do nothing after the view model call.
     */
    private var _remitterDetailStatus: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        // Must be read before init(), which picks the button label and OTP visibility from it.
        _remitterDetailStatus = intent.getStringExtra("status")

        initHeader()
        initClickListeners()
        init()
        getCurrentLocation()
        handleErrorTextChange()
        // Every emission runs the full handler chain; handleRoute calls onRouted after acting on a
        // route so the view model can clear it.
        viewModel.uiState.observe(this) { uiState ->
            handleUiState(uiState)
        }

    }

    /**
     * Order is loading, error dialog, route, then field errors, so a route and field errors
     * carried in one state are both applied.
     */
    internal fun handleUiState(uiState: ExDMTRemitterRegistrationActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)
        handleErrorMessages(uiState)
    }

    private fun handleRoute(uiState: ExDMTRemitterRegistrationActivityViewModel.UiState) {
        // A null route does nothing, and onRouted is called only when a route was present.
        uiState.route?.let { route ->
            when (route) {
                is ExDMTRemitterRegistrationActivityViewModel.Route.FingerprintAndSubmitClick -> {
                    _remitterDetailStatus = route.status
                    // "OTP" relabels the button as submit, shows the OTP field and toasts the
                    // message. "KYC" relabels it for fingerprint and hides the OTP field. Any
                    // other status is stored but changes nothing on screen.
                    when (route.status) {
                        "OTP" -> {
                            binding.btnFinger.text = getString(R.string.submit)
                            binding.textInputLayoutOTP.visible()
                            uiState.message?.let { showToastMessage(it) }
                        }

                        "KYC" -> {
                            binding.btnFinger.text =
                                getString(R.string.remitter_fingerprint)
                            binding.textInputLayoutOTP.hide()
                        }

                        "Success" -> {
                            handleSuccessMessage(uiState.message)
                        }
                    }
                }
            }
            viewModel.onRouted()
        }
    }


    private fun handleSuccessMessage(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)

        // Not cancelable, so the OK button is the only way out of this dialog.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message
        // Dismisses, navigates back to the transfer form through the base helper, then asks the
        // view model to reset its error texts.
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
            handleFinishAnimationWithBack(ExDMTServiceMoneyTransferFormActivity())
            viewModel.allErrorTextChange()
        }

        dialog.show()
    }


    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.remitter_registration)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        binding.btnFinger.setOnClickListener {
            val mobileNumber = intent.getStringExtra("MOBILE_NUMBER")
            val adhaarNumber = binding.etAdharNumber.text.toString().trim()
            val firstName = binding.etFirstName.text.toString().trim()
            val lastName = binding.etLastName.text.toString().trim()
            val otp = binding.etOTP.text.toString().trim()
            val isChecked = binding.checkbox.isChecked

            // The view model always receives the raw values first so it can publish field errors;
            // the checks below repeat its conditions locally to decide whether to proceed.
            viewModel.onFingerprintSubmitClick(
                firstName,
                lastName,
                adhaarNumber,
                isChecked,
                otp,
                binding.etOTP
            )

            if (firstName.isNotEmpty() && lastName.isNotEmpty() && adhaarNumber.isNotEmpty()) {
                // OTP is required only while its field is visible, i.e. in the OTP step.
                if (binding.textInputLayoutOTP.visibility != View.VISIBLE || otp.isNotEmpty()) {
                    if (isChecked) {
                        val type = intent.getStringExtra("typeKey")
                        // A missing service detail or charge falls back to 0, which the dialog
                        // then shows as ₹0.
                        val kycCharge =
                            preferenceHelper.dmt2ServiceDetails?.senderKYCCharge?.toInt() ?: 0

                        when (_remitterDetailStatus) {
                            "KYC" -> {
                                // After Yes, this only checks for an attached USB device and shows
                                // a warning dialog when none is found.
                                showKycConfirmationDialog(kycCharge) {
                                    if (!isFingerprintDeviceConnected()) {
                                        handleErrorDialog(getString(R.string.fingerprint_device_not_connected))
                                    }
                                }
                            }

                            "OTP" -> {
                                // Reads the original extra, not the route-updated field. A screen
                                // that started as "OTP" shows the charge confirmation, while one
                                // moved to OTP by a route from another start status goes straight
                                // to callApi.
                                val status = intent.getStringExtra("status")
                                if (status == "OTP") {
                                    showKycConfirmationDialog(kycCharge) { callApi() }
                                } else {
                                    // Status is not OTP, call API directly
                                    callApi()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The message is the confirmation text, a blank line, then the charge label; kycCharge 50
     * gives "...\n\n<label> : ₹50". onConfirm is handed to the base showAlertDialog together with
     * the Yes/No labels.
     */
    private fun showKycConfirmationDialog(kycCharge: Int, onConfirm: () -> Unit) {
        showAlertDialog(
            getString(R.string.Confirmation),
            getString(R.string.are_you_sure_you_want_to_verify_the_sender) + "\n\n" + getString(
                R.string.verification_charge
            ) + " : ₹${kycCharge}",
            getString(R.string.Yes),
            getString(R.string.No),
            onConfirm
        )
    }

    /**
     * Cancelable warning dialog; with a null message the dialog is built but never shown.
     */
    fun handleErrorDialog(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.service_error_dialog_layout, null)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()
        dialogView.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.Warning)
        dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).text = message
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        message?.let { dialog.show() }
    }


    /**
     * Applied on every emission, so a null message in the state sets each layout's error to null
     * via the base helper. The checkbox error is a string resource id and is toasted each time a
     * state carries it.
     */
    private fun handleErrorMessages(uiState: ExDMTRemitterRegistrationActivityViewModel.UiState) {
        setTextInputError(binding.textInputLayoutFirstName, uiState.firstNameErrorMessage)
        setTextInputError(binding.textInputLayoutLastName, uiState.lastNameErrorMessage)
        setTextInputError(binding.textInputLayoutAdhaarNumber, uiState.adhaarNumberErrorMessage)
        setTextInputError(binding.textInputLayoutOTP, uiState.otpErrorMessage)
        uiState.checkboxErrorMessage?.let {
            showToastMessage(getString(it))
        }

    }

    /**
     * Pairs each edit text with its own layout through the base helper, so edits affect only that
     * field's error.
     */
    private fun handleErrorTextChange() {
        clearErrorOnTextChange(binding.etFirstName, binding.textInputLayoutFirstName)
        clearErrorOnTextChange(binding.etLastName, binding.textInputLayoutLastName)
        clearErrorOnTextChange(binding.etAdharNumber, binding.textInputLayoutAdhaarNumber)
        clearErrorOnTextChange(binding.etOTP, binding.textInputLayoutOTP)
    }

    private fun isFingerprintDeviceConnected(): Boolean {
        // Scans the system USB device list; with no attached devices the loop never runs and the
        // result is false.
        val usbManager = getSystemService(USB_SERVICE) as UsbManager
        val usbDevices = usbManager.deviceList
        for (device in usbDevices.values) {
            vendorID = device.vendorId
            productID = device.productId
            if (device.vendorId == vendorID && device.productId == productID) {
                return true
            }
        }
        return false
    }

    private fun callApi() {

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code defined in the base activity is handled here; other results are
        // ignored apart from the super call.
        if (requestCode == rdServiceRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                val mobileNumber = intent.getStringExtra("MOBILE_NUMBER")
                val adhaarNumber = binding.etAdharNumber.text.toString().trim()
                val firstName = binding.etFirstName.text.toString().trim()
                val lastName = binding.etLastName.text.toString().trim()
                val otp = binding.etOTP.text.toString().trim()
                val pidData = data.getStringExtra("PID_DATA")
                if (pidData != null) {
                    // Prefixes the PID block with an XML declaration. If PID_DATA is missing,
                    // fingerprint keeps its earlier value and no message is shown.
                    fingerprint = "<?xml version=\"1.0\"?>\n$pidData"
                    hideKeyboard()
                }
            } else {
                // A cancelled capture or a null result intent both end up here.
                showToastMessage(getString(R.string.fingerprint_capture_failed))
            }
        }
    }

    private fun init() {
        binding.etPhone.setText(intent.getStringExtra("MOBILE_NUMBER"))

        // Mirrors the route handling: only "KYC" gets the fingerprint label, and every other
        // value, null included, gets submit.
        val stringRes = when (_remitterDetailStatus) {
            "KYC" -> R.string.remitter_fingerprint
            else -> R.string.submit
        }

        binding.btnFinger.text = getString(stringRes)

        val isKyc = when (_remitterDetailStatus) {
            "KYC" -> true
            else -> false
        }

        // Hides the OTP field for KYC and shows it otherwise, so the initial form matches what a
        // route would later set.
        if (isKyc) {
            binding.textInputLayoutOTP.hide()
        } else {
            binding.textInputLayoutOTP.visible()
        }

    }


}
