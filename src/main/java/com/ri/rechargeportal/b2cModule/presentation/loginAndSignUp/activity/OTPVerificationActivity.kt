/*
 * Verifies an OTP for either login or sign-up, inside the base activity's container. Clicks hand
 * the number, the typed OTP and encData to the view model. The observer shows loading, the OTP
 * field error, error dialogs and toasts, and on the Dashboard route it moves to the dashboard and
 * finishes this screen. A resend from the sign-up flow reuses the kept form.
 */
package com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.activity

import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.OTPVerificationActivityViewModel
import com.ri.rechargeportal.databinding.ActivityOtpVerificationBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Extras: MOBILE_NO; TRACKING ("FromLogin" or "FromSignUp"); from sign-up also ENC_DATA and
 * SIGN_UP_REQUEST (the form, to ask for a new OTP).
 */
class OTPVerificationActivity : BaseActivity() {

    private lateinit var binding: ActivityOtpVerificationBinding
    private val viewModel: OTPVerificationActivityViewModel by viewModel()

    /**
     * A missing MOBILE_NO gives an empty number, which is still shown and sent.
     */
    private val mobile by lazy { intent.getStringExtra("MOBILE_NO").orEmpty() }
    /**
     * Null on the login flow, or when the extra is absent or has another type; a resend then gets
     * null.
     */
    private val signUpRequest by lazy {
        if (intent.getStringExtra("TRACKING") == "FromSignUp") {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("SIGN_UP_REQUEST") as? QuickSignUpRequest
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOtpVerificationBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        binding.tvMobileNumber.text = getString(R.string.otp_sent_to, mobile)

        binding.ivBack.setOnClickListener { finish() }
        binding.btnVerify.setOnClickListener {
            // When the view model's state holds encData, it wins over the ENC_DATA extra. The
            // login flow passes no extra, so encData may be null there.
            val encData = viewModel.uiState.value?.encData ?: intent.getStringExtra("ENC_DATA")
            viewModel.onVerifyClick(mobile, binding.etOTP.text.toString().trim(), encData)
        }
        binding.tvResendOTP.setOnClickListener { viewModel.onResendClick(mobile, signUpRequest) }
        binding.etOTP.doAfterTextChanged { viewModel.onOTPTextChange() }

        viewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            setTextInputError(binding.textInputLayoutOTP, state.otpError)
            showErrorDialog(state.error)
            state.message?.let { showToastMessage(it) }
            // The view model is told the route was taken before navigating, and the dashboard then
            // replaces this screen.
            if (state.route == OTPVerificationActivityViewModel.Route.Dashboard) {
                viewModel.onRouted()
                handleRedirectionWithFinish(DashboardActivity())
            }
        }
    }
}
