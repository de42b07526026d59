/*
 * Shows the chosen beneficiary and remitter, lets the user price an amount with Check Margin, and
 * runs the two-tap OTP transfer through the view model. Every tap sends the current field values.
 * The view model answers with field errors, a dialog error or a Route, which handleUiState acts on
 * once and then clears with onRouted. otpRefId is the only state this screen keeps between taps.
 */
package com.ri.rechargeportal.presentation.dmt.activity

import android.content.Intent
import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityTransferBinding
import com.ri.rechargeportal.domain.dmt.model.BeneficiaryListDataItem
import com.ri.rechargeportal.domain.dmt.model.RemitterDetailsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dmt.viewmodel.TransferActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.TransferActivityViewModel.Route
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sends money to one beneficiary. The first Transfer tap (T-PIN checked) asks for an OTP sent to
 * the remitter; with the OTP field shown, the next tap makes the transfer and opens its receipt.
 * Incoming extras: "BENEFICIARY_DATA", "REMITTER_DATA", "typeKey", "utilityBal".
 */
class TransferActivity : BaseActivity() {

    private val viewModel: TransferActivityViewModel by viewModel()
    private lateinit var binding: ActivityTransferBinding
    /**
     * Stays null until the view model reports that an OTP was sent. After that, every Transfer tap
     * sends it along.
     */
    private var otpRefId: String? = null

    /**
     * Read lazily from the intent on first use. An absent extra or one of another type yields
     * null, and every use below is null-safe.
     */
    private val beneficiary by lazy {
        // The untyped getSerializableExtra is deprecated from API 33, and this suppression only
        // silences that warning.
        @Suppress("DEPRECATION")
        intent.getSerializableExtra("BENEFICIARY_DATA") as? BeneficiaryListDataItem
    }
    private val remitter by lazy { intent.getParcelableExtra<RemitterDetailsData>("REMITTER_DATA") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransferBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = getString(R.string.Money_Transfer)
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        // Beneficiary name, account, bank and IFSC, then the remitter and the remitter's limit,
        // each on its own line.
        binding.tvBeneficiaryDetails.text = listOf(
            beneficiary?.beneficiaryName, beneficiary?.accountNo, beneficiary?.bankName,
            beneficiary?.ifscCode, "${getString(R.string.remitter)} : ${remitter?.name} (${remitter?.mobile})",
            "${getString(R.string.available_limit)} : ₹${remitter?.limit}"
        ).joinToString("\n")
        getCurrentLocation()

        // The amount is trimmed before it goes to the view model, together with the DMT type used
        // to price the charge.
        binding.btnCheckMargin.setOnClickListener {
            viewModel.onCheckMarginClick(binding.etAmount.text.toString().trim(), intent.getStringExtra("typeKey"))
        }
        binding.btnTransfer.setOnClickListener {
            // All values are read at tap time, including latitude and longitude, so they reflect
            // whatever is set when the button is pressed.
            viewModel.onTransferClick(
                remitterMobileNo = remitter?.mobile,
                amount = binding.etAmount.text.toString().trim(),
                beneficiaryEncryptedString = beneficiary?.beneficiaryID,
                latitude = latitude,
                longitude = longitude,
                tPin = binding.etTPin.text.toString().trim(),
                transferMode = beneficiary?.txnType ?: "IMPS",
                dmtType = intent.getStringExtra("typeKey"),
                otp = binding.etOTP.text.toString().trim(),
                otpEdittext = binding.etOTP,
                otpRefId = otpRefId
            )
        }
        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)
        clearErrorOnTextChange(binding.etTPin, binding.textInputLayoutTPin)
        clearErrorOnTextChange(binding.etOTP, binding.textInputLayoutOTP)

        viewModel.uiState.observe(this) { handleUiState(it) }
    }

    private fun handleUiState(uiState: TransferActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        setTextInputError(binding.textInputLayoutAmount, uiState.amountErrorMessage)
        setTextInputError(binding.textInputLayoutTPin, uiState.tPinErrorMessage)
        setTextInputError(binding.textInputLayoutOTP, uiState.otpErrorMessage)
        uiState.route?.let { route ->
            when (route) {
                is Route.CheckMargin ->
                    binding.tvMargin.text = "${getString(R.string.charges)} : ₹${route.calculatedMargin}"

                is Route.Transfer -> if (!route.encryptedId.isNullOrEmpty()) {
                    startActivity(Intent(this, DMTTransactionReceiptActivity::class.java).apply {
                        putExtra("DMT_ID", route.encryptedId)
                        putExtra("trackClick", "FROM_TRANSFER")
                    })
                    finish()
                } else {
                    // The OTP went to the remitter; its reference goes with the next tap.
                    otpRefId = route.otpRefId
                    visible(binding.textInputLayoutOTP, binding.etOTP)
                    showToastMessage(getString(R.string.otp_sent_to_remitter))
                }
            }
            // Cleared after either branch, even after finish, so a redelivered state cannot open a
            // second receipt or resend the toast.
            viewModel.onRouted()
        }
    }
}
