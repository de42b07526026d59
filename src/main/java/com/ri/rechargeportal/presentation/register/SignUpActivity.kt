/*
 * Collects the retailer registration form, hands it to SignUpViewModel for checking and
 * submission, and mirrors the per-field errors back onto the TextInputLayouts. The state field is
 * filled from RegisterStateDialog, which supplies both the visible name and the id kept in
 * selectedStateId. Two LiveData streams are observed: uiState for loading, errors and the result
 * message, and signUpUiState for field errors and the route. When the route becomes SignUp, the
 * activity acknowledges it, shows the message and opens LoginActivity with the entered mobile
 * number.
 */
package com.ri.rechargeportal.presentation.register

import android.content.Intent
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import com.ri.rechargeportal.databinding.ActivitySignUpBinding
import com.ri.rechargeportal.domain.register.model.SignUpRequest
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.login.LoginActivity
import com.ri.rechargeportal.presentation.register.dialog.RegisterStateDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Retailer registration; the server sends the first password to the mobile number. */
class SignUpActivity : BaseActivity() {

    private lateinit var binding: ActivitySignUpBinding
    private val viewModel: SignUpViewModel by viewModel()
    /**
     * Set only by the dialog callback, never from etState's text, so it stays null until a state
     * has been picked.
     */
    private var selectedStateId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initClickListeners()

        // Shared loading and error handling; the success message is also read from this state when
        // the route fires.
        viewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            showErrorDialog(state.error)
        }
        // Every emission re-applies all nine field errors, so the layouts always show the latest
        // validation result.
        viewModel.signUpUiState.observe(this) { state ->
            setTextInputError(binding.textInputLayoutFirstName, state.firstNameError)
            setTextInputError(binding.textInputLayoutPersonName, state.personNameError)
            setTextInputError(binding.textInputLayoutMobile, state.mobileNumberError)
            setTextInputError(binding.textInputLayoutWhatsApp, state.whatsAppNumberError)
            setTextInputError(binding.textInputLayoutEmail, state.emailError)
            setTextInputError(binding.textInputLayoutAddress, state.addressError)
            setTextInputError(binding.textInputLayoutCity, state.cityError)
            setTextInputError(binding.textInputLayoutState, state.stateError)
            setTextInputError(binding.textInputLayoutPinCode, state.pinCodeError)
            if (state.route is SignUpViewModel.SignUpRoute.SignUp) {
                // The route is acknowledged before navigating, while this observer is still
                // active.
                viewModel.onRouted()
                // The message comes from uiState's current value, not from signUpUiState, so it is
                // whatever uiState last held.
                showToastMessage(viewModel.uiState.value?.message)
                // The mobile number is read from the form again and trimmed as in the request;
                // CLEAR_TOP closes the activities above an existing LoginActivity in the task
                // instead of stacking a new one.
                startActivity(
                    Intent(this, LoginActivity::class.java)
                        .putExtra("MOBILE_NO", binding.etMobile.text.toString().trim())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                // Finishing removes the form, so going back from the login screen does not return
                // to it.
                finish()
            }
        }
    }

    private fun initClickListeners() = with(binding) {
        ivBack.setOnClickListener { finish() }
        // Each tap creates a new dialog; the callback stores the id and shows the name, and that
        // text change then fires onStateErrorStateChange through the watcher below.
        etState.setOnClickListener {
            RegisterStateDialog { state ->
                selectedStateId = state.stateId
                etState.setText(state.stateName)
            }.show(supportFragmentManager, "RegisterStateDialog")
        }
        btnSignUp.setOnClickListener {
            // All text fields are trimmed; the state's displayed text goes as a separate second
            // argument next to the id carried in the request.
            viewModel.onSignUpClick(
                SignUpRequest(
                    firstName = etFirstName.text.toString().trim(),
                    personName = etPersonName.text.toString().trim(),
                    mobile = etMobile.text.toString().trim(),
                    whatsappNumber = etWhatsApp.text.toString().trim(),
                    email = etEmail.text.toString().trim(),
                    address = etAddress.text.toString().trim(),
                    city = etCity.text.toString().trim(),
                    pinCode = etPinCode.text.toString().trim(),
                    stateId = selectedStateId
                ),
                etState.text.toString()
            )
        }
        // Each field's text change calls its own error-state hook on the view model, one per
        // field; the calls carry no text.
        etFirstName.doAfterTextChanged { viewModel.onFirstNameErrorStateChange() }
        etPersonName.doAfterTextChanged { viewModel.onPersonalNameErrorStateChange() }
        etMobile.doAfterTextChanged { viewModel.onMobileNumberErrorStateChange() }
        etWhatsApp.doAfterTextChanged { viewModel.onWhatsAppNumberErrorStateChange() }
        etEmail.doAfterTextChanged { viewModel.onEmailErrorStateChange() }
        etAddress.doAfterTextChanged { viewModel.onAddressErrorStateChange() }
        etCity.doAfterTextChanged { viewModel.onCityErrorStateChange() }
        etState.doAfterTextChanged { viewModel.onStateErrorStateChange() }
        etPinCode.doAfterTextChanged { viewModel.onPinCodeErrorStateChange() }
    }
}
