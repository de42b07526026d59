/*
 * Screen for adding a beneficiary: it collects name, account number, bank, IFSC and mobile number,
 * offers paid account verification, and submits the details, possibly through an OTP step. Field
 * values go into AddBeneficiaryActivityViewModel calls (onVerifyClick, verifyBeneficiaryDetails,
 * onSubmitClick). Results come back through two observed streams: uiState drives loading, error
 * dialogs, field errors and routes, while dmtBankListUiState fills the bank list that the picker
 * uses. The picked bank, the OTP reference and the verification flag are kept in activity fields
 * and sent with each submit.
 */
package com.ri.rechargeportal.presentation.dmt.activity

import android.app.AlertDialog
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAddBeneficiaryBinding
import com.ri.rechargeportal.domain.dmt.model.DMTBanksDataItem
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dmt.dialog.DMTBankDialog
import com.ri.rechargeportal.presentation.dmt.viewmodel.AddBeneficiaryActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.AddBeneficiaryActivityViewModel.DMTBankListUiState
import com.ri.rechargeportal.presentation.dmt.viewmodel.AddBeneficiaryActivityViewModel.Route
import com.ri.rechargeportal.presentation.dmt.viewmodel.AddBeneficiaryActivityViewModel.UiState
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddBeneficiaryActivity : BaseActivity() {

    internal lateinit var binding: ActivityAddBeneficiaryBinding
    private val viewModel: AddBeneficiaryActivityViewModel by viewModel()
    /**
     * Stays null until dmtBankListUiState emits, and openBankDialog passes it on as is, so the
     * dialog can receive null.
     */
    private var bankList: List<DMTBanksDataItem>? = null
    private var selectedBankName: String? = null
    /**
     * Set only when a bank is picked in the dialog, and sent as the bank id in both verify and
     * submit requests.
     */
    private var selectedBankID: String? = null
     /**
      * Becomes "Yes" only when a Verify route arrives, and is then passed along with later submits
      * until the account number, IFSC or bank changes.
      */
     private var beneficiaryVerified: String = "No"
    /**
     * Filled only by a Submit route with status OTP; apiCall sends whatever value it holds, so
     * submits before that send it unset.
     */
    private var otpRefId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddBeneficiaryBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is switched off for this form.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        handleErrorTextChange()
        // Bank and IFSC are also filled by setText in openBankDialog, which fires these watchers,
        // so picking a bank clears an earlier verification.
        resetVerificationOnChange(binding.etAccountNumber, binding.etIFSCCode, binding.etSelectBank)
        // The bank list is requested with the typeKey extra; the observers below receive the
        // result.
        viewModel.getBanks(intent.getStringExtra("typeKey"))

        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.dmtBankListUiState.observe(this){ handleDMTBankListUiState(it) }
    }

    /**
     * Order matters: loading, error dialog, route, then field errors. A Success route triggers a
     * back press before field errors are applied.
     */
    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)
        handleErrorMessages(uiState)
    }

    private fun handleDMTBankListUiState(uiState: DMTBankListUiState){
         // Null entries are dropped, and a null dmtBanks sets bankList back to null.
         bankList = uiState.dmtBanks?.filterNotNull()
    }

    private fun handleRoute(uiState: UiState) {
        uiState.route?.let { route ->
            when (route) {
                is Route.Submit -> {
                    // Only OTP and Success statuses act; with any other status, only the
                    // error-text reset and onRouted run. OTP reveals the OTP field and resend link
                    // and stores the reference that later apiCall submits send.
                    when (route.status) {
                        "OTP" -> {
                            otpRefId = route.otpRefId.toString()
                            visible(binding.textInputLayoutOTP, binding.etOTP)
                            visible(binding.tvResendOTP)
                        }

                        "Success" -> onBackPressedDispatcher.onBackPressed()
                    }
                    viewModel.allErrorTextChange()

                }

                is Route.Verify -> {
                    handleSuccessMessage( route.accountOwnerName)
                    beneficiaryVerified = "Yes"
                    viewModel.allErrorTextChange()
                }
            }
            // Runs once for each non-null route, after either branch has run.
            viewModel.onRouted()
        }
    }

    private fun handleSuccessMessage(accountOwnerName: String?) {
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.success_dialog_layout, null)

        // Build the AlertDialog with the inflated dialogView
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvMessage = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        val btnChange = dialogView.findViewById<MaterialButton>(R.id.btnChange)
        visible(btnChange)
        // Builds three lines: the localized label, a down arrow, then the owner name. A null name
        // is printed as the text null by string concatenation.
        val message = getString(R.string.name_as_per_your_account) + "\n" + "↓" + "\n"+
                accountOwnerName
        tvMessage.text = message
        btnOk.setOnClickListener {
            dialog.dismiss()
        }
        // Copies the account owner name into etName. etName is not watched by
        // resetVerificationOnChange, so beneficiaryVerified stays Yes.
        btnChange.setOnClickListener {
            binding.etName.setText(accountOwnerName)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.add_beneficiary)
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

        binding.etSelectBank.setOnClickListener {
            openBankDialog()
        }

        binding.btnVerify.setOnClickListener {
            val fullName = binding.etName.text.toString().trim()
            val accountNumber = binding.etAccountNumber.text.toString().trim()
            val bankName = binding.etSelectBank.text.toString().trim()
            val ifscCode = binding.etIFSCCode.text.toString().trim()
            val mobileNumber = binding.etMobileNumber.text.toString().trim()
            // onVerifyClick receives the values even when some are empty. The confirmation below
            // opens only when all five are non-empty.
            viewModel.onVerifyClick(
                fullName, accountNumber, bankName, ifscCode,
                mobileNumber,
            )
            if ((fullName.isNotEmpty() && accountNumber.isNotEmpty() && bankName.isNotEmpty() && ifscCode.isNotEmpty() && mobileNumber.isNotEmpty())){
               // Called before the dialog opens. The request built on Yes reads latitude and
               // longitude only when Yes is pressed.
               getCurrentLocation()
                // The message appends the verification charge from preferenceHelper.
                // verifyBeneficiaryDetails runs only from onYesClick, which re-reads the fields at
                // that moment. The request takes the bank name from selectedBankName, not from the
                // bank field text.
                showAlertDialog(
                    getString(R.string.Confirmation),
                    getString(R.string.are_you_sure_you_want_to_verify_this_beneficiary_account) + "\n\n" + getString(R.string.verification_charge) + " : ${"\u20B9"}${preferenceHelper.getDMT2ServiceDetails()?.verificationCharge?.toInt()}",
                    getString(R.string.Yes),
                    getString(R.string.No),
                    onYesClick = {
                        //Handle Positive Click Action
                        val fullName = binding.etName.text.toString().trim()
                        val accountNumber = binding.etAccountNumber.text.toString().trim()
                        val ifscCode = binding.etIFSCCode.text.toString().trim()
                        val mobileNumber = binding.etMobileNumber.text.toString().trim()

                        val request = VerifyBeneficiaryRequest(
                            intent.getStringExtra("MOBILE_NUMBER"),
                            fullName,
                            selectedBankID,
                            accountNumber,
                            ifscCode,
                            mobileNumber,
                            "",
                            latitude,
                            longitude,
                            intent.getStringExtra("typeKey"),
                            selectedBankName)
                        viewModel.verifyBeneficiaryDetails(request)
                    })
            }


        }

        // Submit and resend share apiCall, so a resend sends the whole form again with the current
        // OTP text and otpRefId.
        binding.btnSubmit.setOnClickListener {
            apiCall()
        }

        binding.tvResendOTP.setOnClickListener {
            // The timer starts before the call, so the link is disabled for 30 seconds whatever
            // the call returns.
            startResendOtpTimer()
            apiCall()

        }
    }

    private fun apiCall() {
        val name = binding.etName.text.toString().trim()
        val accountNumber = binding.etAccountNumber.text.toString().trim()
        val selectBank = binding.etSelectBank.text.toString().trim()
        val ifscCode = binding.etIFSCCode.text.toString().trim()
        val mobileNumber = binding.etMobileNumber.text.toString().trim()
        val otp = binding.etOTP.text.toString().trim()

        // The OTP EditText itself is passed along with its text. beneficiaryVerified is Yes only
        // if no watched field changed since the last Verify route.
        viewModel.onSubmitClick(
            name,
            accountNumber,
            selectBank,
            ifscCode,
            mobileNumber,
            otp,
            binding.etOTP,
            intent.getStringExtra("MOBILE_NUMBER"),
            selectedBankID,
            otpRefId,
            intent.getStringExtra("typeKey"),
            beneficiaryVerified,
            latitude,
            longitude
        )

    }

    private fun startResendOtpTimer() {
        // The original color list is saved before the link is grayed out, so onFinish can restore
        // it exactly.
        val resendColors = binding.tvResendOTP.textColors
        binding.tvResendOTP.apply {
            isEnabled = false
            setTextColor(ContextCompat.getColor(this@AddBeneficiaryActivity, R.color.shuttle_gray))
        }
        binding.tvTimer.visibility = View.VISIBLE
        // Counts down 30 seconds before resending the OTP is allowed again
        object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 29,400 ms left shows as 29s.
                binding.tvTimer.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                binding.tvResendOTP.isEnabled = true
                binding.tvResendOTP.setTextColor(resendColors)
                binding.tvTimer.visibility = View.GONE
            }
        }.start()
    }

    private fun handleErrorMessages(uiState: UiState) {

        // Each UiState emission passes all six field messages again, null ones included.
        setTextInputError(binding.textInputLayoutName, uiState.nameErrorMessage)
        setTextInputError(
            binding.textInputLayoutAccountNumber,
            uiState.accountNumberErrorMessage
        )
        setTextInputError(binding.textInputLayoutBank, uiState.bankErrorMessage)
        setTextInputError(binding.textInputLayoutIFSCCOde, uiState.bankIFSCCodeErrorMessage)
        setTextInputError(binding.textInputLayoutMobileNo, uiState.mobileNumberErrorMessage)
        setTextInputError(binding.textInputLayoutOTP, uiState.otpErrorMessage)


    }

    /**
     * Bank and IFSC layouts are not covered here. Their errors are cleared in openBankDialog when
     * a bank is picked.
     */
    private fun handleErrorTextChange() {
        clearErrorOnTextChange(binding.etName, binding.textInputLayoutName)
        clearErrorOnTextChange(binding.etMobileNumber, binding.textInputLayoutMobileNo)
        clearErrorOnTextChange(binding.etAccountNumber, binding.textInputLayoutAccountNumber)
        clearErrorOnTextChange(binding.etOTP, binding.textInputLayoutOTP)
    }

    private fun resetVerificationOnChange(vararg fields: TextView) {
        // All fields share one watcher. Any edit, including a setText from code, resets
        // beneficiaryVerified to No.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                beneficiaryVerified = "No"
            }
        }
        fields.forEach { it.addTextChangedListener(watcher) }
    }

    private fun openBankDialog() {
        // A pick overwrites the IFSC field with the bank's code and clears both error states. Both
        // setText calls hit the verification watcher, so a pick also resets beneficiaryVerified.
        val bottomSheet = DMTBankDialog(
            onBankSelected = { selectedBank ->
                selectedBankID = selectedBank.id
                selectedBankName = selectedBank.bankName
                binding.etSelectBank.setText(selectedBank.bankName)
                binding.etIFSCCode.setText(selectedBank.ifscCode)
                binding.textInputLayoutBank.error = null
                binding.textInputLayoutBank.isErrorEnabled = false
                binding.textInputLayoutIFSCCOde.error = null
                binding.textInputLayoutIFSCCOde.isErrorEnabled = false
            },
            bankList
        )
        // Each click creates and shows a new sheet instance under the BankDialog tag.
        bottomSheet.show(supportFragmentManager, "BankDialog")
    }


}
