/*
 * Runs remitter registration in one of two modes, picked by the "status" intent extra. In "KYC"
 * mode the button asks for a fingerprint. In other modes an OTP field and a Submit button are
 * shown. A click validates the fields and confirms the KYC charge. KYC mode then launches
 * fingerprint capture, whose result returns through onActivityResult and is sent with apiCall. OTP
 * mode calls apiCall directly. Three view model LiveData streams drive the screen: the route can
 * switch the mode or end the flow, and the two flow states supply the reference ids sent with
 * later calls.
 */
package com.ri.rechargeportal.presentation.dmt.activity

import android.app.AlertDialog
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityRemitterRegistrationBinding
import com.ri.rechargeportal.domain.dmt.model.RemitterDetailsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dmt.viewmodel.RemitterRegistrationActivityViewModel
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class RemitterRegistrationActivity : BaseActivity() {
    private lateinit var binding: ActivityRemitterRegistrationBinding
    private val viewModel: RemitterRegistrationActivityViewModel by viewModel()
    /**
     * Holds the captured PID data with an XML declaration in front. It stays set after capture, so
     * later OTP submissions also send it.
     */
    private var fingerprint: String? = null
    /**
     * Overwritten with the IDs of each USB device inspected by isFingerprintDeviceConnected.
     */
    private var vendorID = 0
    private var productID = 0
    /**
     * Reference ids returned by the registration calls. Both flow observers write _otpRefId, so
     * whichever emitted last wins. These are passed back as regByOTPKey and regBYKYCKey on the
     * next apiCall.
     */
    private var _otpRefId: String? = null
    private var _eKycRefId: String? = null
    /**
     * Current mode, seeded from the intent and replaced by every FingerprintAndSubmitClick route.
     * Values other than "KYC" or "OTP" (for example null or "Success") make the click do nothing
     * after validation.
     */
    private var _remitterDetailStatus: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemitterRegistrationBinding.inflate(layoutInflater)
        getBaseBinding().detailContainer.addView(binding.root)
        getBaseBinding().swipeToRefresh.isEnabled = false
        // Must be read before init(), which picks the button text and OTP visibility from it.
        _remitterDetailStatus = intent.getStringExtra("status")
        initHeader()
        initClickListeners()
        init()
        getCurrentLocation()
        handleErrorTextChange()
        // Observers are registered after init(), so a delivered route can override the initial
        // mode set there.
        val uiStateObserver = Observer<RemitterRegistrationActivityViewModel.UiState> { uiState ->
            handleUiState(uiState)
        }
        viewModel.uiState.observe(this, uiStateObserver)

        val kycFlowUiStateObserver = Observer<RemitterRegistrationActivityViewModel.KYCFlowUiState> { kycFlowUiState ->
            handleKYCFlowUiState(kycFlowUiState)
        }
        viewModel.kycFlowUiState.observe(this, kycFlowUiStateObserver)

        val otpFlowUiStateObserver = Observer<RemitterRegistrationActivityViewModel.OTPFlowUiState> { otpFlowUiState ->
            handleOTPFlowUiState(otpFlowUiState)
        }
        viewModel.otpFlowUiState.observe(this, otpFlowUiStateObserver)
    }

    /**
     * Order matters: loading state first, then an error dialog, then navigation, then per-field
     * errors. A state carrying both a route and field errors therefore applies both.
     */
    private fun handleUiState(uiState: RemitterRegistrationActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)
        handleErrorMessages(uiState)
    }

    private fun handleKYCFlowUiState(uiState: RemitterRegistrationActivityViewModel.KYCFlowUiState) {
        // Uses safe calls, so a KYC state without registration data sets both ids back to null.
        _otpRefId = uiState.registerRemitterWithKYCData?.otpRefId
        _eKycRefId = uiState.registerRemitterWithKYCData?.eKycRefId
    }

    private fun handleOTPFlowUiState(uiState: RemitterRegistrationActivityViewModel.OTPFlowUiState) {
        _otpRefId = uiState.registerRemitterWithOTPData?.otpRefId
    }

    /**
     * Server responses change the mode here. For example, after a fingerprint submission a route
     * with status "OTP" relabels the button Submit and shows the OTP field. The next click then
     * takes the "OTP" branch of the click listener. Route statuses other than the three listed
     * still update _remitterDetailStatus but change nothing on screen.
     */
    private fun handleRoute(uiState: RemitterRegistrationActivityViewModel.UiState) {
        uiState.route?.let {
            when (it) {
                is RemitterRegistrationActivityViewModel.Route.FingerprintAndSubmitClick -> {
                    _remitterDetailStatus = it.status
                    when (it.status) {
                        "OTP" -> {
                            binding.btnFinger.text = getString(R.string.submit)
                            binding.textInputLayoutOTP.visible()
                            uiState.message?.let { showToastMessage(it) }
                        }

                        "KYC" -> {
                            binding.btnFinger.text = getString(R.string.remitter_fingerprint)
                            binding.textInputLayoutOTP.hide()
                        }

                        "Success" -> {
                            handleSuccessMessage(it = uiState.message)
                        }
                    }
                }
            }
            // Reached for any non-null route, after it has been acted on.
            viewModel.onRouted()
        }
    }

    /**
     * Shows the server message in a dialog that cannot be cancelled, so OK is the only way out. OK
     * closes the dialog, finishes the activity and calls allErrorTextChange on the view model.
     */
    private fun handleSuccessMessage(it: String?) {
        val mBuilder = AlertDialog.Builder(this)
        val mView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        mBuilder.setView(mView)
        mBuilder.setCancelable(false)
        val mDialog = mBuilder.create()
        // Makes the dialog window transparent so only the inflated layout's own background is
        // visible.
        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val tvSuccessMessage = mView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        tvSuccessMessage.text = it
        val btnOK = mView.findViewById<MaterialButton>(R.id.btnOk)
        btnOK.setOnClickListener {
            mDialog.dismiss()
            finish()
            viewModel.allErrorTextChange()
        }
        mDialog.show()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.remitter_registration)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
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

        // Collects the fields and passes them to the view model first, which is where validation
        // errors come from. The checks below only decide whether to go further locally. Nothing
        // more happens if any name or Aadhaar field is blank, if the visible OTP field is empty,
        // or if the terms checkbox is unchecked.
        binding.btnFinger.setOnClickListener {
            val remitterMobileNumber = intent.getStringExtra("MOBILE_NUMBER")
            val adhaarNumber = binding.etAdharNumber.text.toString().trim()
            val firstName = binding.etFirstName.text.toString().trim()
            val lastName = binding.etLastName.text.toString().trim()
            val otp = binding.etOTP.text.toString().trim()
            val checkBox = binding.checkbox.isChecked
            viewModel.onFingerprintSubmitClick(
                firstName = firstName,
                lastName = lastName,
                adhaarNumber = adhaarNumber,
                acceptTermCondition = checkBox,
                otp = otp,
                optFieldVisible = binding.etOTP,
            )
            if (firstName.isNotEmpty() && lastName.isNotEmpty() && adhaarNumber.isNotEmpty()) {
                if (binding.textInputLayoutOTP.visibility == View.VISIBLE && otp.isEmpty()) {
                    return@setOnClickListener
                }
                if (checkBox) {
                    val type = intent.getStringExtra("typeKey")
                    val serviceDetails = getPreferenceHelper().getDMT2ServiceDetails()
                    // A missing service-details entry or charge falls back to 0, so the dialog
                    // reads "₹0".
                    val kycCharge: Int = serviceDetails?.senderKYCCharge?.toInt() ?: 0
                    when (_remitterDetailStatus) {
                        "KYC" -> {
                            showKycConfirmationDialog(kycCharge = kycCharge, onYesClick = {
                                if (isFingerprintDeviceConnected()) {
                                    // The wadh value from the remitter data passed in the intent
                                    // is handed to the capture request. If that extra is missing,
                                    // null is passed.
                                    val data: RemitterDetailsData? =
                                        intent.getParcelableExtra("REMITTER_DATA")
                                    startFingerprintCapture(data?.kycWadhValue)
                                } else {
                                    handleErrorDialog(getString(R.string.fingerprint_device_not_connected))
                                }
                            })
                        }

                        "OTP" -> {
                            // Compares against the original intent status, not the current mode. A
                            // screen opened in "OTP" mode asks for charge confirmation before
                            // calling. A screen that switched to "OTP" after a KYC step calls
                            // right away.
                            if (intent.getStringExtra("status") == "OTP") {
                                showKycConfirmationDialog(kycCharge, onYesClick = {
                                    callApi(
                                        type = type,
                                        adhaarNumber = adhaarNumber,
                                        firstName = firstName,
                                        lastName = lastName,
                                        remitterMobileNumber = remitterMobileNumber,
                                        otp = otp,
                                    )
                                })
                                return@setOnClickListener
                            }
                            callApi(
                                type = type,
                                adhaarNumber = adhaarNumber,
                                firstName = firstName,
                                lastName = lastName,
                                remitterMobileNumber = remitterMobileNumber,
                                otp = otp,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The mobile number goes into the view model's type parameter, and the intent's typeKey value
     * goes into serviceNumber. onActivityResult uses the same mapping. Latitude and longitude are
     * inherited values read at call time.
     */
    private fun callApi(
        type: String?,
        adhaarNumber: String,
        firstName: String,
        lastName: String,
        remitterMobileNumber: String?,
        otp: String,
    ) {
        viewModel.apiCall(
            type = remitterMobileNumber,
            adhaarNumber = adhaarNumber,
            firstName = firstName,
            lastName = lastName,
            latitude = latitude,
            longitude = longitude,
            serviceNumber = type,
            otp = otp,
            regByOTPKey = _otpRefId,
            fingerprint = fingerprint,
            regBYKYCKey = _eKycRefId,
            remitterDetailStatus = _remitterDetailStatus,
        )
    }

    /**
     * Builds the message as the question, a blank line, then "<verification charge label> :
     * ₹<charge>". onYesClick runs only on the positive button.
     */
    private fun showKycConfirmationDialog(
        kycCharge: Int,
        onYesClick: () -> Unit,
    ) {
        showAlertDialog(
            title = getString(R.string.Confirmation),
            message = getString(
                R.string.are_you_sure_you_want_to_verify_the_sender,
            ) + "\n\n" + getString(R.string.verification_charge) + " : ₹$kycCharge",
            positiveButtonTitle = getString(R.string.Yes),
            negativeButtonTitle = getString(R.string.No),
            onYesClick = onYesClick,
        )
    }

    /**
     * Builds the dialog every time but shows it only when message is non-null. Unlike the success
     * dialog, this one can be dismissed with back or an outside tap.
     */
    fun handleErrorDialog(message: String?) {
        val builder = AlertDialog.Builder(this)
        val mView = LayoutInflater.from(this).inflate(R.layout.service_error_dialog_layout, null)
        builder.setView(mView)
        builder.setCancelable(true)
        val errorDialog = builder.create()
        val tvTitle = mView.findViewById<AppCompatTextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.Warning)
        val tvMessage = mView.findViewById<AppCompatTextView>(R.id.tvMessage)
        tvMessage.text = message
        val btnOK = mView.findViewById<MaterialButton>(R.id.btnOk)
        btnOK.setOnClickListener {
            errorDialog.dismiss()
        }
        errorDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        message?.let {
            errorDialog.show()
        }
    }

    /**
     * Called on every UI state, so a null message for a field presumably clears its error. The
     * checkbox message is a string resource id and appears as a toast.
     */
    private fun handleErrorMessages(uiState: RemitterRegistrationActivityViewModel.UiState) {
        setTextInputError(binding.textInputLayoutFirstName, uiState.firstNameErrorMessage)
        setTextInputError(binding.textInputLayoutLastName, uiState.lastNameErrorMessage)
        setTextInputError(binding.textInputLayoutAdhaarNumber, uiState.adhaarNumberErrorMessage)
        setTextInputError(binding.textInputLayoutOTP, uiState.otpErrorMessage)
        uiState.checkboxErrorMessage?.let { showToastMessage(message = getString(it)) }
    }

    /**
     * Each input clears its own layout's error as the user types, without waiting for the next UI
     * state.
     */
    private fun handleErrorTextChange() {
        clearErrorOnTextChange(binding.etFirstName, binding.textInputLayoutFirstName)
        clearErrorOnTextChange(binding.etLastName, binding.textInputLayoutLastName)
        clearErrorOnTextChange(binding.etAdharNumber, binding.textInputLayoutAdhaarNumber)
        clearErrorOnTextChange(binding.etOTP, binding.textInputLayoutOTP)
    }

    // Any attached USB device is treated as the fingerprint reader.
    private fun isFingerprintDeviceConnected(): Boolean {
        // Walks every attached device. An empty device list returns false, which makes the click
        // path show the "device not connected" warning.
        val usbManager = getSystemService(USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList
        val deviceIterator = deviceList.values.iterator()
        while (deviceIterator.hasNext()) {
            val usbDevice = deviceIterator.next()
            vendorID = usbDevice.vendorId
            productID = usbDevice.productId
            if (usbDevice.vendorId == vendorID && usbDevice.productId == productID) {
                return true
            }
        }
        return false
    }

    /**
     * Handles only rdServiceRequestCode, the request used by startFingerprintCapture. A cancelled
     * capture or one with no result intent shows a failure toast. A successful result without
     * PID_DATA does nothing.
     */
    @Deprecated("This method has been deprecated in favor of using the Activity Result API\n      which brings increased type safety via an {@link ActivityResultContract} and the prebuilt\n      contracts for common intents available in\n      {@link androidx.activity.result.contract.ActivityResultContracts}, provides hooks for\n      testing, and allow receiving results in separate, testable classes independent from your\n      activity. Use\n      {@link #registerForActivityResult(ActivityResultContract, ActivityResultCallback)}\n      with the appropriate {@link ActivityResultContract} and handling the result in the\n      {@link ActivityResultCallback#onActivityResult(Object) callback}.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == rdServiceRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                // Field values are re-read at result time, so any edits made while the capture app
                // was open are the ones submitted.
                val remitterMobileNumber = intent.getStringExtra("MOBILE_NUMBER")
                val adhaarNumber = binding.etAdharNumber.text.toString().trim()
                val firstName = binding.etFirstName.text.toString().trim()
                val lastName = binding.etLastName.text.toString().trim()
                val otp = binding.etOTP.text.toString().trim()
                val serviceNumber = intent.getStringExtra("typeKey")
                val scannedData = data.getStringExtra("PID_DATA")
                scannedData?.let {
                    // Stored in the field before the call, so the same fingerprint goes out with
                    // any later callApi submission.
                    fingerprint = "<?xml version=\"1.0\"?>\n$scannedData"
                    viewModel.apiCall(
                        type = remitterMobileNumber,
                        adhaarNumber = adhaarNumber,
                        firstName = firstName,
                        lastName = lastName,
                        latitude = latitude,
                        longitude = longitude,
                        serviceNumber = serviceNumber,
                        otp = otp,
                        regByOTPKey = _otpRefId,
                        fingerprint = fingerprint,
                        regBYKYCKey = _eKycRefId,
                        remitterDetailStatus = _remitterDetailStatus
                    )
                    hideKeyboard()
                }
            } else {
                showToastMessage(getString(R.string.fingerprint_capture_failed))
            }
        }
    }

    /**
     * "KYC" shows the fingerprint button and hides the OTP field. Every other status, null
     * included, shows Submit with the OTP field visible.
     */
    private fun init() {
        binding.etPhone.setText(intent.getStringExtra("MOBILE_NUMBER"))
        when (_remitterDetailStatus) {
            "KYC" -> binding.btnFinger.text =
                getString(R.string.remitter_fingerprint)

            else -> binding.btnFinger.text = getString(R.string.submit)
        }
        if (_remitterDetailStatus == "KYC") {
            binding.textInputLayoutOTP.hide()
        } else {
            binding.textInputLayoutOTP.visible()
        }
    }
}
