/*
 * Backs the B2C personal details form. On creation it loads the states list and then the profile,
 * one after the other, and the user goes to a separate LiveData. Submit checks every field at once
 * and sets a string-resource error for each failing one. It stops if any failed; otherwise it
 * sends the fields and the image file, and on success sets a Submit route. allErrorTextChange
 * clears all the field errors, and onRouted consumes the route.
 */
package com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.domain.usecase.GetUpdateB2CProfileUseCase
import com.ri.rechargeportal.domain.profile.model.ProfileDetails
import com.ri.rechargeportal.domain.profile.model.StateItem
import com.ri.rechargeportal.domain.profile.usecase.GetProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetStatesUseCase
import kotlinx.coroutines.launch
import java.io.File

/**
 * The B2C user's personal details. The states load before the user, so the screen can show the
 * user's state by name. Submitting checks every field, then sends them with the profile image.
 */
class EditProfilePersonalDetailsActivityViewModel(
    private val getProfileDetailsUseCase: GetProfileDetailsUseCase,
    private val getStatesUseCase: GetStatesUseCase,
    private val updateB2CProfileUseCase: GetUpdateB2CProfileUseCase
) : ViewModel() {

    /**
     * Carries the server's success message to the screen with the navigation.
     */
    sealed class Route {
        data class Submit(val message: String?) : Route()
    }

    /** Error fields are string resource ids, null when the field is fine. */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val state: List<StateItem>? = null,
        val route: Route? = null,
        val firstNameError: Int? = null,
        val lastNameError: Int? = null,
        val emailError: Int? = null,
        val mobileNumberError: Int? = null,
        val stateError: Int? = null,
        val pinCodeError: Int? = null,
        val profileImageError: Int? = null
    )

    /**
     * The user is kept apart from UiState, so observers that fill the fields run only when a
     * profile arrives, not on each loading or error change.
     */
    data class UserDetailsUiState(
        val user: ProfileDetails? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _userDetailsUiState = MutableLiveData(UserDetailsUiState())
    val userDetailsUiState: LiveData<UserDetailsUiState> = _userDetailsUiState

    /**
     * Runs once for each ViewModel instance, so a screen recreated with the same ViewModel does
     * not reload.
     */
    init {
        loadDetails()
    }

    private fun loadDetails() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                // If the states call throws, the profile is not requested and the exception
                // message becomes the error.
                val states = getStatesUseCase.getStates()
                // States are published before the profile request, so the list is there when the
                // user's state id needs a name.
                _uiState.value = _uiState.value?.copy(state = states)
                val result = getProfileDetailsUseCase.getProfileDetails()
                if (result.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false)
                    // User details are published only on "Success".
                    _userDetailsUiState.value = UserDetailsUiState(result.details)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onSubmitClick(
        firstName: String, lastName: String, state: String, stateID: String?, email: String, phone: String,
        pinCode: String, profileUrl: String?
    ) {
        // The value is never null here: it starts as UiState() and every write copies it.
        val checked = _uiState.value!!.copy(
            firstNameError = if (firstName.isBlank()) R.string.error_enter_first_name else null,
            lastNameError = if (lastName.isBlank()) R.string.error_enter_last_name else null,
            emailError = if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) null else R.string.error_enter_valid_email,
            mobileNumberError = if (phone.length == 10 && phone.all(Char::isDigit)) null else R.string.error_enter_valid_mobile,
            stateError = if (state.isBlank() || stateID.isNullOrEmpty()) R.string.error_select_state else null,
            pinCodeError = if (pinCode.length == 6 && pinCode.all(Char::isDigit)) null else R.string.error_enter_valid_pin_code,
            profileImageError = if (profileUrl.isNullOrEmpty()) R.string.error_select_profile_image else null
        )
        _uiState.value = checked
        // All errors are published together before returning, so the user sees every bad field at
        // once.
        if (listOf(checked.firstNameError, checked.lastNameError, checked.emailError, checked.mobileNumberError,
                checked.stateError, checked.pinCodeError, checked.profileImageError).any { it != null }) return

        // stateID.orEmpty() is never empty here, because validation already required it.
        val fields = mapOf(
            "firstName" to firstName, "lastName" to lastName, "email" to email, "mobile" to phone,
            "stateId" to stateID.orEmpty(), "stateName" to state, "pincode" to pinCode
        )
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                // The path becomes a File only if it exists on disk. A non-empty path that is not
                // a local file passes validation but sends a null image.
                val result = updateB2CProfileUseCase.updateProfile(fields, profileUrl?.let { File(it) }?.takeIf { it.exists() })
                _uiState.value = if (result.status == "Success") {
                    _uiState.value?.copy(loading = false, route = Route.Submit(result.message))
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Clears every field error in one write.
     */
    fun allErrorTextChange() {
        _uiState.value = _uiState.value?.copy(
            firstNameError = null, lastNameError = null, emailError = null, mobileNumberError = null,
            stateError = null, pinCodeError = null, profileImageError = null
        )
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
