/*
 * Moves money from one of the user's wallets to another user, found by mobile number, in three
 * stages: send an OTP, verify it, then confirm the transfer in a dialog that asks for an OTP
 * again. Clicks are passed to the view model, and it answers through one UiState LiveData.
 * handleUiState turns each state into view changes, and a route value is mapped back to a local
 * method before onRouted is called. walletType and currentBalance are shared by the wallet card
 * handlers, the OTP calls and the transfer dialog, and the balances come from the "mainBal",
 * "utilityBal" and "aepsBal" intent extras.
 */
package com.ri.rechargeportal.presentation.movetouser

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMoveToUserBinding
import com.ri.rechargeportal.databinding.TransferDialogLayoutBinding
import com.ri.rechargeportal.domain.moveToUser.model.ReceiverDataItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoveToUserActivity : BaseActivity() {

    private lateinit var binding: ActivityMoveToUserBinding
    private val viewModel: MoveToUserActivityViewModel by viewModel()
    /**
     * Overwritten from uiState.data on every state emission, and read by showTransferDialog for
     * the receiver's name and firm name.
     */
    var receiverDataItem: ReceiverDataItem? = null
    /**
     * Sent with every sendOTPClick and transferUserFund call and shown in the dialog. It starts as
     * "Main", so a transfer made without tapping a card uses the main wallet. Only the three
     * balance click handlers change it.
     */
    private var walletType:String = "Main"
    /**
     * Balance text shown in the transfer dialog. init seeds it from "mainBal" to match the default
     * walletType, and a card tap replaces it. It is null when the extra is missing.
     */
    private var currentBalance:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoveToUserBinding.inflate(layoutInflater)
        // The screen's layout is placed inside the base activity's container, so the base header,
        // dialogs and preferences stay available.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        handleErrorTextChange()
        init()

        // Observing comes last, so the first state arrives only after the views, listeners and
        // balances are set up.
        viewModel.uiState.observe(this, ::handleUiState)
    }

    /**
     * Every handler runs on every emission. Any message field that is still non-null therefore
     * opens a new success dialog each time the state is emitted again.
     */
    private fun handleUiState(uiState: MoveToUserActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        // Only the dialog for transferSuccessMessage goes back to the dashboard when OK is tapped.
        // A plain message only closes its dialog.
        handleSuccessDialog(uiState.transferSuccessMessage, true)
        handleSuccessDialog(uiState.message, false)
        handleRoute(uiState.route)
        handleErrorMessages(uiState)
        handleReceiversDataUiState(uiState)
    }

    /**
     * A route is acted on once, and onRouted then reports it as handled. A null route does
     * nothing.
     */
    private fun handleRoute(route: MoveToUserActivityViewModel.Route?) {
        route?.let {
            when (route) {
                MoveToUserActivityViewModel.Route.SendOTPClick -> sendOTPClick()
                MoveToUserActivityViewModel.Route.AEPSBalClick -> onAEPSBalClick()
                MoveToUserActivityViewModel.Route.MainBalClick -> onMainBalClick()
                MoveToUserActivityViewModel.Route.UtilityBalClick -> onUtilityBalClick()
                MoveToUserActivityViewModel.Route.VerifyOTPClick -> onVerifyOTPClick()
                MoveToUserActivityViewModel.Route.ResendOTPClick -> onResendOTPClick()
                MoveToUserActivityViewModel.Route.CancelClick -> onCancelClick()
            }
            viewModel.onRouted()
        }
    }

    /**
     * When data is null, the string templates print the word null after each label, for example
     * "Name : null".
     */
    private fun handleReceiversDataUiState(uiState: MoveToUserActivityViewModel.UiState) {
        receiverDataItem = uiState.data
        binding.tvName.text = "Name : ${uiState.data?.personName}"
        binding.tvFirmName.text = "Firm Name : ${uiState.data?.firmName}"
        binding.tvCity.text = "City : ${uiState.data?.city}"
        binding.tvEmail.text = "Email : ${uiState.data?.email}"
    }

    private fun handleSuccessDialog(message: String?, isRedirect:Boolean) {
        if (message != null) {
            openSuccessDialog(message,isRedirect)
        }
    }

    /**
     * The Utility and AEPS cards are shown only when their stored flag equals exactly "Yes". The
     * main balance is always shown.
     */
    private fun init(){
        if (preferenceHelper.storedShowUtilityBal == "Yes"){
            binding.tvUtilityBalance.text = intent.getStringExtra("utilityBal")
            binding.cvUtilityBal.visible()
        }

        if (preferenceHelper.storedShowAEPSBal == "Yes") {
            binding.tvAEPSBalance.text = intent.getStringExtra("aepsBal")
            binding.cvAEPSBal.visible()
        }

        currentBalance = intent.getStringExtra("mainBal")
        binding.tvMainBalance.text = intent.getStringExtra("mainBal")
    }

    /**
     * The WhatsApp and notification icons are hidden here, even though initClickListeners still
     * attaches click listeners to them.
     */
    private fun initHeader() {
        binding.header.apply {
            tvHeaderTitle.text = getString(R.string.Move_To_User)
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
            ivLogoutIcon.hide()
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            handleAnimationBack(DashboardActivity())
        }

        // The wallet cards do not change the selection directly. The view model returns a route,
        // and handleRoute then calls the matching on...BalClick method.
        binding.cvMainBal.setOnClickListener {
            viewModel.onMainBalClick()
        }

        binding.cvUtilityBal.setOnClickListener {
            viewModel.onUtilityBalClick()
        }

        binding.cvAEPSBal.setOnClickListener {
            viewModel.onAEPSBalClick()
        }

        binding.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }

        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }
        binding.btnSendOtp.setOnClickListener {
            // Both inputs are trimmed before use, so " 98 " is sent as "98". The same reads are
            // repeated in every handler that calls the view model.
            val mobileNumber = binding.etUserMobileNumber.text.toString().trim()
            val amount = binding.etAmount.text.toString().trim()
            viewModel.sendOTPClick(mobileNumber,amount,walletType)
        }

        binding.btnCancel.setOnClickListener {
            viewModel.onCancelClick()
        }

        binding.btnTransfer.setOnClickListener {
            showTransferDialog()
        }

        binding.btnVerifyOTP.setOnClickListener {
            val mobileNumber = binding.etUserMobileNumber.text.toString().trim()
            val amount = binding.etAmount.text.toString().trim()
            val otp = binding.etOTP.text.toString().trim()
            // Unlike the send and transfer calls, verification does not pass walletType.
            viewModel.verifyOTPClick(mobileNumber,amount,otp)
        }

        binding.tvResendOTP.setOnClickListener {
            // This goes through the ResendOTPClick route, which ends in onResendOTPClick and so in
            // a new sendOTPClick call.
            viewModel.onResendOTPClick()
        }


    }

    /**
     * Swaps the Send OTP button for the OTP field, the resend link and the Verify button, then
     * asks the view model to clear its error texts.
     */
    private fun sendOTPClick(){
        binding.btnSendOtp.hide()
        binding.textInputLayoutOTP.visible()
        binding.etOTP.visible()
        binding.tvResendOTP.visible()
        binding.btnVerifyOTP.visible()
        viewModel.allErrorTextChangeSendOTPClick()
    }

    /**
     * Runs on every state, so each field's error text always matches the latest state.
     */
    private fun handleErrorMessages(uiState: MoveToUserActivityViewModel.UiState) {
        setTextInputError(binding.textInputLayoutAmount, uiState.amountErrorMessage)
        setTextInputError(binding.textInputLayoutPhone, uiState.mobileErrorMessage)
        setTextInputError(binding.textInputLayoutOTP, uiState.otpErrorMessage)
    }

    private fun handleErrorTextChange() {
        binding.etAmount.clearErrorOnTextChange(binding.textInputLayoutAmount)
        binding.etUserMobileNumber.clearErrorOnTextChange(binding.textInputLayoutPhone)
        binding.etOTP.clearErrorOnTextChange(binding.textInputLayoutOTP)
    }

    /**
     * Builds a new dialog on each tap, using the amount typed at that moment. For example, an
     * amount of " 500 " is shown as "₹ 500" next to the selected wallet and its balance.
     */
    private fun showTransferDialog(){
        val dialogBinding = TransferDialogLayoutBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root) // Set custom layout
            .setCancelable(true) // Allow dismissing by tapping outside
            .create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        dialogBinding.tvReceiverName.text = receiverDataItem?.personName
        dialogBinding.tvFirmName.text = receiverDataItem?.firmName
        dialogBinding.tvAmount.text = "\u20b9 ${binding.etAmount.text.toString().trim()}"
        dialogBinding.tvWalletType.text = walletType
        dialogBinding.tvCurrentBal.text = currentBalance
        // Clears the red border and error that onConfirmClick sets for a bad OTP as soon as the
        // user types again.
        dialogBinding.etOTP.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clear the OTP error state while the user types
                dialogBinding.etOTP.error = null
                dialogBinding.etOTP.setBackgroundResource(R.drawable.ic_edittext_rounded_border)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        dialogBinding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialogBinding.btnConfirm.setOnClickListener {
            onConfirmClick(dialogBinding)
        }

        // Calls the local resend method directly rather than going through the view model route.
        // It sends the current mobile number, amount and wallet.
        dialogBinding.tvResendOTP.setOnClickListener {
            onResendOTPClick()
        }

    }

    /**
     * Hides the OTP widgets and shows the receiver details. It also locks the wallet cards, the
     * amount and the mobile number, so the later transfer uses the values the OTP was sent for.
     * onCancelClick unlocks them.
     */
    private fun onVerifyOTPClick() {
        binding.textInputLayoutOTP.hide()
        binding.etOTP.hide()
        binding.tvResendOTP.hide()
        binding.btnVerifyOTP.hide()

        binding.cvDetails.visible()
        binding.btnTransfer.visible()
        binding.btnCancel.visible()

        binding.cvMainBal.isEnabled = false
        binding.cvUtilityBal.isEnabled = false
        binding.cvAEPSBal.isEnabled = false

        binding.etAmount.isEnabled = false
        binding.etUserMobileNumber.isEnabled = false
        viewModel.allErrorTextChangeVerifyOTPClick()
    }

    private fun onResendOTPClick() {
        val mobileNumber = binding.etUserMobileNumber.text.toString().trim()
        val amount = binding.etAmount.text.toString().trim()
        viewModel.sendOTPClick(mobileNumber,amount,walletType)
    }

    /**
     * The mobile number and amount come from the main form, and the OTP comes from the dialog.
     */
    private fun onConfirmClick(dialogBinding: TransferDialogLayoutBinding) {
        val mobileNumber = binding.etUserMobileNumber.text.toString().trim()
        val amount = binding.etAmount.text.toString().trim()
        val otp = dialogBinding.etOTP.text.toString().trim()

        // The checkbox is checked before the OTP, so an unticked box shows only the toast, even
        // when the OTP is also invalid.
        if (!dialogBinding.checkbox.isChecked){
            showToastMessage(getString(R.string.Please_accept_the_confirmation))
            return
        }
        // Only a minimum length is enforced. "12345" is rejected, while "123456" and "1234567"
        // both pass. The isEmpty test is already covered by the length check.
        if (otp.isEmpty() || otp.length < 6) {
            dialogBinding.etOTP.error = getString(R.string.please_enter_otp)
            dialogBinding.etOTP.setBackgroundResource(R.drawable.ic_edittext_rounded_border_red)
            return
        } else {
            dialogBinding.etOTP.error = null
            dialogBinding.etOTP.setBackgroundResource(R.drawable.ic_edittext_rounded_border)
        }

        viewModel.transferUserFund(mobileNumber,amount,otp,walletType)

    }

    /**
     * Returns the form to its state before the OTP was sent. walletType and the card tints are
     * left as they were, so the selected wallet is kept after a cancel.
     */
    private fun onCancelClick() {
        binding.cvDetails.hide()
        binding.btnTransfer.hide()
        binding.btnCancel.hide()
        binding.btnSendOtp.visible()
        binding.etAmount.setText("")
        binding.etUserMobileNumber.setText("")

        binding.cvMainBal.isEnabled = true
        binding.cvUtilityBal.isEnabled = true
        binding.cvAEPSBal.isEnabled = true

        binding.etAmount.isEnabled = true
        binding.etUserMobileNumber.isEnabled = true
    }

    /**
     * The dialog can be cancelled, so tapping outside it closes it without redirecting. Only the
     * OK button, with isRedirect true, goes to the dashboard.
     */
    private fun openSuccessDialog(message: String, isRedirect:Boolean) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvMessage = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        tvMessage.text = message

        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        btnOk.setOnClickListener {
            dialog.dismiss()
            if (isRedirect){
                handleAnimationBack(DashboardActivity())
            }
        }

        dialog.show()
    }

    /**
     * Each of the three balance handlers sets walletType, takes the balance from the matching
     * extra, and tints the chosen card Tara and the other two white.
     */
    private fun onMainBalClick(){
        walletType = "Main"
        currentBalance =  intent.getStringExtra("mainBal")
        binding.cvMainBal.backgroundTintList = ContextCompat.getColorStateList(this, R.color.Tara)
        binding.cvUtilityBal.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
        binding.cvAEPSBal.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
    }

    private fun onUtilityBalClick(){
        walletType = "Utility"
        currentBalance = intent.getStringExtra("utilityBal")
        binding.cvMainBal.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
        binding.cvUtilityBal.backgroundTintList = ContextCompat.getColorStateList(this, R.color.Tara)
        binding.cvAEPSBal.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
    }

    private fun onAEPSBalClick(){
        walletType = "AEPS"
        currentBalance = intent.getStringExtra("aepsBal")
        binding.cvMainBal.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
        binding.cvUtilityBal.backgroundTintList = ContextCompat.getColorStateList(this, R.color.white)
        binding.cvAEPSBal.backgroundTintList = ContextCompat.getColorStateList(this, R.color.Tara)
    }
}
