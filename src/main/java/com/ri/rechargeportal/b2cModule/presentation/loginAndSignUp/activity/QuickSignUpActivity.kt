/*
 * Collects a customer's sign-up form inside the base activity's container and hands it to the view
 * model to check and submit. The observer shows per-field errors. Once the state carries a SignUp
 * route, it opens OTP verification with the number, encData and the form rebuilt by request(),
 * then finishes. The state is picked from a dialog that sets both the shown name and
 * selectedStateId.
 */
package com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.QuickSignUpActivityViewModel
import com.ri.rechargeportal.databinding.ActivityQuickSignUpBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.register.dialog.RegisterStateDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Customer sign-up for the number QuickLoginActivity found unregistered (extra MOBILE_NO). */
class QuickSignUpActivity : BaseActivity() {

    private lateinit var binding: ActivityQuickSignUpBinding
    private val viewModel: QuickSignUpActivityViewModel by viewModel()
    /**
     * Nullable: without the extra, null goes to the view model and into the OTP intent.
     */
    private val mobile by lazy { intent.getStringExtra("MOBILE_NO") }
    /**
     * Only the state dialog sets this, so typing into the state field does not change it. As a
     * plain field it is lost if the activity is recreated.
     */
    private var selectedStateId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuickSignUpBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initClickListeners()

        viewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            setTextInputError(binding.textInputLayoutFirstName, state.firstNameError)
            setTextInputError(binding.textInputLayoutLastName, state.personNameError)
            setTextInputError(binding.textInputLayoutState, state.stateError)
            setTextInputError(binding.textInputLayoutEmail, state.emailError)
            showErrorDialog(state.error)
            (state.route as? QuickSignUpActivityViewModel.Route.SignUp)?.let { route ->
                viewModel.onRouted()
                showToastMessage(state.message)
                // TRACKING "FromSignUp" is what makes the OTP screen read SIGN_UP_REQUEST back.
                // QuickSignUpRequest is Serializable, so it can travel in the intent.
                startActivity(
                    Intent(this, OTPVerificationActivity::class.java)
                        .putExtra("MOBILE_NO", mobile)
                        .putExtra("TRACKING", "FromSignUp")
                        .putExtra("ENC_DATA", route.encData)
                        .putExtra("SIGN_UP_REQUEST", request())
                )
                // Finishing here means going back from the OTP screen does not return to this
                // form.
                finish()
            }
        }
    }

    // The form as the view model sends it, kept for the OTP screen's resend.
    private fun request() = with(binding) {
        // The form is read from the fields when the route arrives, not when the button was
        // clicked. The number fills both maskedNumber and OTPMethodType, and the referral field
        // fills keyEmail.
        QuickSignUpRequest(
            maskedNumber = mobile,
            fcmToken = preferenceHelper.getStoredFcmToken(),
            firstName = etFirstName.text.toString().trim(),
            lastName = etLastName.text.toString().trim(),
            eMail = etEmail.text.toString().trim(),
            state = selectedStateId,
            keyEmail = etReferralCode.text.toString().trim(),
            OTPMethodType = mobile
        )
    }

    private fun initClickListeners() = with(binding) {
        ivBack.setOnClickListener { finish() }
        etState.setOnClickListener {
            // The callback fills the shown name and the id; the request sends only the id.
            RegisterStateDialog { state ->
                selectedStateId = state.stateId
                etState.setText(state.stateName)
            }.show(supportFragmentManager, "RegisterStateDialog")
        }
        btnSignUp.setOnClickListener {
            // Both the shown state text and selectedStateId are passed, and the id stays null
            // until a state has been picked.
            viewModel.onSignUpClick(
                mobile,
                etFirstName.text.toString().trim(),
                etLastName.text.toString().trim(),
                etState.text.toString(),
                etEmail.text.toString().trim(),
                selectedStateId,
                etReferralCode.text.toString().trim()
            )
        }
        // Editing any of these four fields asks the view model to clear errors. The referral field
        // is left out, as it has no error slot.
        listOf(etFirstName, etLastName, etState, etEmail).forEach {
            it.doAfterTextChanged { viewModel.allErrorTextChange() }
        }
    }
}
