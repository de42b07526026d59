/*
 * Backs a sign-up screen: on creation it requests the registration states and publishes the cached
 * list, checks the form fields when the user submits, and sends the sign-up request only when
 * every check passes. Two LiveData streams carry the results. uiState holds loading, message and
 * error for both network calls. signUpUiState holds the state list, one error per field and a
 * navigation route. Each update copies the current value, so fields not named in the copy keep
 * their values.
 */
package com.ri.rechargeportal.presentation.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.register.model.RegisterStateItem
import com.ri.rechargeportal.domain.register.model.SignUpRequest
import com.ri.rechargeportal.domain.register.usecase.GetCachedRegisterStatesUseCase
import com.ri.rechargeportal.domain.register.usecase.GetRegisterStatesUseCase
import com.ri.rechargeportal.domain.register.usecase.SignUpUseCase
import com.ri.rechargeportal.presentation.extensions.isValidEmail
import kotlinx.coroutines.launch

class SignUpViewModel(
    private val signUpUseCase: SignUpUseCase,
    private val getStatesUseCase: GetRegisterStatesUseCase,
    private val getCachedStatesUseCase: GetCachedRegisterStatesUseCase
) : ViewModel() {

    /**
     * Both getStates and signUpUser write here, so whichever call finishes last sets loading and
     * error.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * Field errors live here as string resource ids, so the screen can show them without building
     * text.
     */
    private val _signUpUiState = MutableLiveData(SignUpUiState())
    val signUpUiState: LiveData<SignUpUiState> = _signUpUiState

    /**
     * Fetches the states and then puts the list from getCachedStatesUseCase into
     * signUpUiState.state. A failure here leaves that list at its default of null.
     */
    init {
        viewModelScope.launch {
            try {
                getStates()

                _signUpUiState.value = _signUpUiState.value?.copy(
                    state = getCachedStatesUseCase.getStates()
                )
            } catch (e: Throwable) {
                e.message
            }
        }
    }

    /**
     * Shows loading, then maps the status of the response. "Success" clears the error and "Error"
     * shows the message from the server. The status strings are compared exactly, including case.
     */
    private fun getStates() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)

                val response = getStatesUseCase.getStates()

                when (response.status) {
                    "Success" -> _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null
                    )

                    "Error" -> _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = response.message
                    )
                }
            } catch (e: Throwable) {
                // Catching Throwable turns any failure into an error for the screen. If the
                // exception has no message, error becomes null, the same value that success gives.
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message
                )
            }
        }
    }

    /**
     * Any status other than exactly "Success" counts as a failure, and the message from the server
     * becomes the error. Only Exception is caught here, not every Throwable.
     */
    private fun signUpUser(request: SignUpRequest) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)

                val response = signUpUseCase.signup(request)

                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        message = response.message,
                        error = null
                    )

                    // Setting the route tells the observer to navigate. The screen must call
                    // onRouted afterwards, or the same route is seen again when it observes anew.
                    _signUpUiState.value = _signUpUiState.value?.copy(
                        route = SignUpRoute.SignUp
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = response.message,
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message
                )
            }
        }
    }

    /**
     * Checks all nine fields and writes every result, so errors that are now fixed are cleared in
     * the same update. The state is passed apart from the request. Only a minimum length is
     * checked for phone numbers: a mobile of "98765" has length 5, which is less than 10, so it
     * gets please_enter_valid_mobile, while ten characters pass.
     */
    fun onSignUpClick(
        request: SignUpRequest,
        state: String
    ) {
        _signUpUiState.value = _signUpUiState.value?.copy(
            firstNameError = if (request.firstName.isEmpty()) R.string.please_enter_first_name else null,
            personNameError = if (request.personName.isEmpty()) R.string.please_enter_person_name else null,
            mobileNumberError = if (request.mobile.isEmpty() || request.mobile.length < 10) R.string.please_enter_valid_mobile else null,
            whatsAppNumberError = if (request.whatsappNumber.isEmpty() || request.whatsappNumber.length < 10) R.string.please_enter_valid_whatsapp else null,
            emailError = if (request.email.isEmpty() || !request.email.isValidEmail()) R.string.please_enter_valid_email else null,
            addressError = if (request.address.isEmpty()) R.string.please_enter_address else null,
            cityError = if (request.city.isEmpty()) R.string.please_enter_city else null,
            stateError = if (state.isEmpty()) R.string.please_select_state else null,
            pinCodeError = if (request.pinCode.isEmpty()) R.string.please_enter_valid_pincode else null,
        )

        // Reads back the value written just above and submits only when all nine errors are null.
        _signUpUiState.value?.let {
            if (it.firstNameError == null && it.personNameError == null && it.mobileNumberError == null &&
                it.whatsAppNumberError == null && it.emailError == null && it.addressError == null &&
                it.cityError == null && it.stateError == null && it.pinCodeError == null
            ) {
                signUpUser(request)
            }
        }
    }

    /**
     * This clear helper and the ones after it each reset a single field's error, so fixing one
     * field does not hide the errors on the others.
     */
    fun onFirstNameErrorStateChange() {
        _signUpUiState.value = _signUpUiState.value?.copy(firstNameError = null)
    }

    fun onPersonalNameErrorStateChange() {
        _signUpUiState.value = _signUpUiState.value?.copy(personNameError = null)
    }

    fun onMobileNumberErrorStateChange() {
        _signUpUiState.value = _signUpUiState.value?.copy(mobileNumberError = null)
    }

    fun onWhatsAppNumberErrorStateChange() {
        _signUpUiState.value = _signUpUiState.value?.copy(whatsAppNumberError = null)
    }

    fun onEmailErrorStateChange() {
        _signUpUiState.value = _signUpUiState.value?.copy(emailError = null)
    }

    fun onAddressErrorStateChange() {
        _signUpUiState.value = _signUpUiState.value?.copy(addressError = null)
    }

    fun onCityErrorStateChange() {
        _signUpUiState.value = _signUpUiState.value?.copy(cityError = null)
    }

    fun onStateErrorStateChange() {
        _signUpUiState.value = _signUpUiState.value?.copy(stateError = null)
    }

    fun onPinCodeErrorStateChange() {
        _signUpUiState.value = _signUpUiState.value?.copy(pinCodeError = null)
    }

    /**
     * Resets the route to null so the navigation it stands for runs only once.
     */
    fun onRouted() {
        _signUpUiState.value = _signUpUiState.value?.copy(
            route = null
        )
    }

    /**
     * Screen status shared by both network calls. message is filled only after a sign-up succeeds.
     */
    data class UiState(
        val loading: Boolean = false,
        val status: String? = null,
        var message: String? = null,
        val error: String? = null
    )

    /**
     * A null error means that field passed its last check.
     */
    data class SignUpUiState(
        var state: List<RegisterStateItem>? = null,
        val firstNameError: Int? = null,
        val personNameError: Int? = null,
        val mobileNumberError: Int? = null,
        val whatsAppNumberError: Int? = null,
        val emailError: Int? = null,
        val addressError: Int? = null,
        val cityError: Int? = null,
        val stateError: Int? = null,
        val pinCodeError: Int? = null,
        val route: SignUpRoute? = null
    )

    /**
     * Navigation targets sent through signUpUiState.route.
     */
    sealed class SignUpRoute {
        data object SignUp : SignUpRoute()
    }
}
