/*
 * ViewModel for a quick sign-up screen that validates form input, sends a sign-up request through
 * a use case and publishes every outcome as one UiState in LiveData. On creation it requests the
 * state list, toggling loading and error from the response status. onSignUpClick writes per-field
 * error string ids and calls quickSignUp only when all four are null. An "OTP" response sets a
 * SignUp route, which stays set until onRouted clears it.
 */
package com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest
import com.ri.rechargeportal.b2cModule.domain.usecase.GetQuickSignUpUseCase
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.register.usecase.GetRegisterStatesUseCase
import com.ri.rechargeportal.presentation.extensions.isValidEmail
import kotlinx.coroutines.launch

class QuickSignUpActivityViewModel(
    private val quickSignUpUseCase: GetQuickSignUpUseCase,
    private val getStatesUseCase: GetRegisterStatesUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    /**
     * Every update copies the current value, so any field not named in a copy keeps its old value.
     * For example, an error from getStates persists until the next quickSignUp clears it.
     */
    data class UiState(
        val loading : Boolean = false,
        var message: String? = null,
        val error   : String? = null,
        val route   : Route? = null,
        val firstNameError: Int? = null,
        val personNameError: Int? = null,
        val stateError: Int? = null,
        val emailError: Int? = null,
    )

    sealed class Route {
        /**
         * encData comes from the response data and is null when data is null. In this file status
         * is only ever "OTP".
         */
        class SignUp(val encData:String?,val status:String) : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * getStates starts its own coroutine, so this try only sees failures while launching. Failures
     * during the fetch land in getStates' own catch.
     */
    init {
        viewModelScope.launch {
            try { getStates() }catch (ex: Throwable){ ex.message }
        }
    }

    private fun getStates() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = getStatesUseCase.getStates()
                // Statuses are matched exactly. Any other value, such as "success", changes
                // nothing after loading was set.
                when{
                    response.status.equals("Success")->{
                        _uiState.value = _uiState.value?.copy(error = null, loading = false)
                    }
                    response.status.equals("Error")->{
                        _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                    }
                }

            }catch (ex: Throwable){
                _uiState.value = _uiState.value?.copy(loading = false, error = ex.message)
            }
        }
    }

    private fun quickSignUp(quickSignUpRequest: QuickSignUpRequest) {
        viewModelScope.launch {
            try {
                // Message and error are cleared first so an earlier result is not shown while the
                // request runs.
                _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
                val it = quickSignUpUseCase.quickSignUp(quickSignUpRequest)

                if(it.status ==  "OTP"){
                    _uiState.value = _uiState.value?.copy(loading = false,
                        message = it.message,
                        error = null,
                        route = Route.SignUp(it.data?.encData,
                            it.status))
                } else{
                    // Every status other than "OTP" counts as a failure and its message is shown
                    // as the error. The route is left as it was.
                    _uiState.value = _uiState.value?.copy(loading = false, message = null, error = it.message)
                }
            }catch (ex: Exception){
                _uiState.value = _uiState.value?.copy(loading = false, message = null, error = ex.message)
            }
        }
    }

    fun onSignUpClick(mobile: String?,
                      firstName: String,
                      lastName:String,
                      state:String,
                      email:String,
                      stateId: String?,
                      referralCode: String){


        // Email is optional. "" gives no error, while a non-empty value failing isValidEmail, such
        // as "abc", gets the invalid-email id.
        _uiState.value = _uiState.value?.copy(
            firstNameError = if (firstName.isEmpty()) R.string.please_enter_first_name else null,
            personNameError = if (lastName.isEmpty()) R.string.please_enter_person_name else null,
            stateError = if (state.isEmpty()) R.string.please_select_state else null,
            emailError = if(!email.isEmpty()) if (!email.isValidEmail()) R.string.please_enter_valid_email else null else null
        )

        if(_uiState.value != null
            && _uiState.value?.firstNameError == null
            && _uiState.value?.personNameError == null
            && _uiState.value?.stateError == null
            && _uiState.value?.emailError == null)
            // The mobile value fills both maskedNumber and OTPMethodType. The referral code goes
            // into keyEmail, and stateId is sent instead of the state name.
            quickSignUp(QuickSignUpRequest(
                maskedNumber = mobile,
                fcmToken = preferenceHelper.getStoredFcmToken(),
                firstName = firstName,
                lastName = lastName,
                eMail = email,
                state = stateId,
                keyEmail = referralCode,
                OTPMethodType =mobile
            )
            )
    }

    /**
     * Only field errors are reset; loading, message, error and route keep their values.
     */
    fun allErrorTextChange() {
        _uiState.value = _uiState.value?.copy(
            firstNameError = null,
            personNameError =  null,
            stateError = null,
            emailError = null
        )
    }

    /**
     * Clearing the route keeps a repeated LiveData emission from triggering the same navigation
     * again.
     */
    fun onRouted() { _uiState.value = _uiState.value?.copy(route = null) }
}
