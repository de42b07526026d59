/*
 * The screen for resetting a forgotten password, shown inside BaseActivity's container. Clicks and
 * text edits are forwarded to ForgotPasswordViewModel. A single uiState observer drives the
 * spinner, the field errors, which section is visible and the error dialog, and passes any route
 * to handleRoute. Once the OTP section is visible, the send button is hidden and the phone field
 * is disabled, so the number cannot change halfway through. A successful submit goes back to
 * LoginActivity with the stored mobile number.
 */
package com.ri.rechargeportal.presentation.forgotpassword

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.ri.rechargeportal.databinding.ActivityForgotPasswordBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.login.LoginActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Sends a reset OTP to the mobile number, then sets a new password with it. */
class ForgotPasswordActivity : BaseActivity() {

    private lateinit var binding: ActivityForgotPasswordBinding
    private val viewModel: ForgotPasswordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        // The layout is added to the base layout's container instead of using setContentView, and
        // the base swipe-to-refresh gesture is turned off here.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initClickListeners()

        // Each emission applies the whole state again, so the views always match the latest
        // UiState.
        viewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            handleRoute(state)
            setTextInputError(binding.textInputLayoutPhone, state.mobileNumberErrorMessage)
            setTextInputError(binding.textInputLayoutOTP, state.otpErrorMessage)
            setTextInputError(binding.textInputLayoutNewPassword, state.newPasswordErrorMessage)
            setTextInputError(binding.textInputLayoutConfirmPassword, state.confirmPasswordErrorMessage)
            binding.llResetPassword.isVisible = state.otpFieldVisible
            binding.btnSendOTP.isVisible = !state.otpFieldVisible
            binding.etPhone.isEnabled = !state.otpFieldVisible
            showErrorDialog(state.errorMessage)
        }
    }

    private fun initClickListeners() {
        binding.btnSendOTP.setOnClickListener {
            // The number is trimmed before it is sent, so stray spaces are not part of it.
            viewModel.onSendOTPClick(binding.etPhone.text.toString().trim())
        }
        binding.tvResendOTP.setOnClickListener { viewModel.onResendOTPClick() }
        binding.btnSubmit.setOnClickListener {
            viewModel.onSubmitClick(
                binding.etOTP.text.toString().trim(),
                binding.etNewPassword.text.toString().trim(),
                binding.etConfirmPassword.text.toString().trim()
            )
        }
        binding.ivWhatsappIcon.setOnClickListener { viewModel.onWhatsAppClick() }
        binding.ivCallIcon.setOnClickListener { viewModel.onCallClick() }
        binding.ivBack.setOnClickListener { finish() }
        binding.etPhone.doAfterTextChanged { viewModel.onMobileNumberTextChange() }
        binding.etOTP.doAfterTextChanged { viewModel.onOTPTextChange() }
        binding.etNewPassword.doAfterTextChanged { viewModel.onNewPasswordTextChange() }
        binding.etConfirmPassword.doAfterTextChanged { viewModel.onConfirmPasswordTextChange() }
    }

    private fun handleRoute(state: ForgotPasswordViewModel.UiState) {
        // onRouted clears the route before the action runs, so the next emission, which onRouted
        // itself causes, carries no route and the action runs only once. responseMessage is still
        // read from this captured state.
        val route = state.route ?: return
        viewModel.onRouted()
        when (route) {
            // Send and resend only show the server message; switching to the OTP section comes
            // from otpFieldVisible.
            ForgotPasswordViewModel.Route.SendOTP, ForgotPasswordViewModel.Route.ReSend ->
                showToastMessage(state.responseMessage)

            ForgotPasswordViewModel.Route.Submit -> {
                showToastMessage(state.responseMessage)
                // FLAG_ACTIVITY_CLEAR_TOP closes everything above LoginActivity if it is already
                // on the back stack, and finish removes this screen as well.
                startActivity(
                    Intent(this, LoginActivity::class.java)
                        .putExtra("MOBILE_NO", preferenceHelper.getStoredMobileNumber())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                finish()
            }

            // WhatsApp and call actions are handled by the inherited onClickWhatsApp and
            // onClickCall.
            ForgotPasswordViewModel.Route.WhatsApp -> onClickWhatsApp()
            ForgotPasswordViewModel.Route.Call -> onClickCall()
        }
    }
}
