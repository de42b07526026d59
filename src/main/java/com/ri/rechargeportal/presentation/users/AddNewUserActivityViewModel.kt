/*
 * Drives the add-user form. It loads the state list once at creation and loads the package list
 * when the screen calls getPackages. On submit it checks every field and, if none fails, sends the
 * user. uiState holds loading, error and message for all three requests. addUserUiState holds the
 * states, nine field errors as string resource ids, and a one-shot route. The screen calls
 * onRouted after it navigates, and calls an on…ErrorStateChange method to clear a field's error
 * while the user edits.
 */
package com.ri.rechargeportal.presentation.users

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.users.model.AddUser
import com.ri.rechargeportal.domain.users.model.packages.UserPackageItem
import com.ri.rechargeportal.domain.users.model.state.UserStateItem
import com.ri.rechargeportal.domain.users.usecase.AddUserUseCase
import com.ri.rechargeportal.domain.users.usecase.packages.GetUserPackagesUseCase
import com.ri.rechargeportal.domain.users.usecase.state.GetUserStateUseCase
import com.ri.rechargeportal.presentation.extensions.isValidEmail
import kotlinx.coroutines.launch

class AddNewUserActivityViewModel(
    private val addUserUseCase: AddUserUseCase,
    private val userStateUseCase: GetUserStateUseCase,
    private val userPackagesUseCase: GetUserPackagesUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    /**
     * Submit is the only route. It is set only after the server answers "Success".
     */
    sealed class AddUserRoute {
        object Submit : AddUserRoute()
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null
    )

    /** Field errors are string resource ids. */
    data class AddUserUiState(
        val route: AddUserRoute? = null,
        val states: List<UserStateItem>? = null,
        val userTypeError: Int? = null,
        val packageError: Int? = null,
        val personalNameError: Int? = null,
        val emailError: Int? = null,
        val mobileNumberError: Int? = null,
        val shopNameError: Int? = null,
        val cityError: Int? = null,
        val stateError: Int? = null,
        val pinCodeError: Int? = null
    )

    data class UserPackagesUiState(val packages: List<UserPackageItem>? = null)

    /**
     * Every request writes loading, error and message here, so a new request replaces the outcome
     * of the last one.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _addUserUiState = MutableLiveData(AddUserUiState())
    val addUserUiState: LiveData<AddUserUiState> = _addUserUiState

    private val _userPackagesUiState = MutableLiveData(UserPackagesUiState())
    val userPackagesUiState: LiveData<UserPackagesUiState> = _userPackagesUiState

    /**
     * States are requested once for each ViewModel instance. A failure sets error but never
     * touches loading.
     */
    init {
        getStates()
    }

    private fun getStates() {
        viewModelScope.launch {
            try {
                val states = userStateUseCase.getUserStates()
                _addUserUiState.value = _addUserUiState.value?.copy(states = states)
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(error = e.message)
            }
        }
    }

    fun getPackages() {
        viewModelScope.launch {
            // The old error and message are cleared before the request, so the screen does not
            // show them again while loading.
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val packages = userPackagesUseCase.getUserPackages()
                // The package list is replaced as a whole. After a failure, the packages loaded
                // earlier stay.
                _userPackagesUiState.value = UserPackagesUiState(packages)
                _uiState.value = _uiState.value?.copy(loading = false)
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** Checks every field; the package is asked for only when packages are shown. Valid input is sent. */
    fun onSubmitClick(model: AddUser, stateName: String, packageName: String) {
        // The package field is required only when the stored value is exactly "Yes".
        val packageNeeded = preferenceHelper.getStoredShowPackageValue() == "Yes"
        // The copy starts from the current state, so states and route survive. Every error is
        // worked out again, so a field that is now valid loses its old error. Mobile and pin code
        // are checked by length only: "98765" (5) fails, and "1100011" (7) fails the 6-character
        // pin rule.
        val errors = (_addUserUiState.value ?: AddUserUiState()).copy(
            userTypeError = if (model.userType.isNullOrEmpty()) R.string.Please_select_user_type else null,
            packageError = if (packageNeeded && packageName.isEmpty()) R.string.Please_select_package else null,
            personalNameError = if (model.personalName.isNullOrEmpty()) R.string.please_enter_person_name else null,
            emailError = if (!model.email.orEmpty().isValidEmail()) R.string.please_enter_valid_email else null,
            mobileNumberError = if (model.mobileNumber.orEmpty().length != 10) R.string.Please_enter_valid_mobile_number else null,
            shopNameError = if (model.shopName.isNullOrEmpty()) R.string.error_enter_shop_name else null,
            cityError = if (model.city.isNullOrEmpty()) R.string.please_enter_city else null,
            stateError = if (stateName.isEmpty() || model.stateId.isNullOrEmpty()) R.string.please_select_state else null,
            pinCodeError = if (model.pinCode.orEmpty().length != 6) R.string.please_enter_valid_pincode else null
        )
        // The state is posted even when every error is null, which clears errors from an earlier
        // submit.
        _addUserUiState.value = errors
        // The list covers all nine error fields. A new field must be added both here and in the
        // copy above, or it will not block sending.
        val hasError = listOf(
            errors.userTypeError, errors.packageError, errors.personalNameError, errors.emailError, errors.mobileNumberError,
            errors.shopNameError, errors.cityError, errors.stateError, errors.pinCodeError
        ).any { it != null }
        if (hasError) return
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val result = addUserUseCase.addUser(model)
                // The comparison is exact. Any other status puts the server's message into error.
                if (result.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false, message = result.message)
                    _addUserUiState.value = _addUserUiState.value?.copy(route = AddUserRoute.Submit)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Clears the route so that an observer subscribing again, for example after the activity is
     * recreated, does not repeat the navigation.
     */
    fun onRouted() {
        _addUserUiState.value = _addUserUiState.value?.copy(route = null)
    }

    /**
     * Applies the change to the current state. It does nothing if the value is null, which the
     * initial value prevents.
     */
    private fun clear(change: AddUserUiState.() -> AddUserUiState) {
        _addUserUiState.value = _addUserUiState.value?.change()
    }

    fun onUserTypeErrorStateChange() = clear { copy(userTypeError = null) }
    fun onPackageErrorStateChange() = clear { copy(packageError = null) }
    fun onPersonalNameErrorStateChange() = clear { copy(personalNameError = null) }
    fun onEmailErrorStateChange() = clear { copy(emailError = null) }
    fun onMobileNumberErrorStateChange() = clear { copy(mobileNumberError = null) }
    fun onShopNameErrorStateChange() = clear { copy(shopNameError = null) }
    fun onCityErrorStateChange() = clear { copy(cityError = null) }
    fun onStateErrorStateChange() = clear { copy(stateError = null) }
    fun onPinCodeErrorStateChange() = clear { copy(pinCodeError = null) }
}
