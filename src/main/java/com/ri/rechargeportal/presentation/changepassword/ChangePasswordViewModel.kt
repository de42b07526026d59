/*
 * Validates a password-change form, sends the change through the use case, and exposes every
 * outcome as one UiState held in LiveData that the screen observes. onSubmitClick checks the
 * fields locally and calls changePassword only when all checks pass. changePassword then sets
 * loading, awaits the use case and writes either a route with the server message or an error
 * message. Each update copies the current state, so fields not named keep their values. The screen
 * calls onRouted and onMessageShown after acting on a route or message, and the text-change
 * callbacks clear a field's error as the user edits.
 */
package com.ri.rechargeportal.presentation.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.changepassword.usecase.ChangePasswordUseCase
import kotlinx.coroutines.launch

class ChangePasswordViewModel(
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val preferenceHelper: PreferenceHelper,
) : ViewModel() {

    /**
     * The three field errors are string resource ids, while responseMessage and errorMessage hold
     * server or exception text.
     */
    data class UiState(
        val loading: Boolean = false,
        val route: Route? = null,
        var responseMessage: String? = null,
        val errorMessage: String? = null,
        val currentPasswordErrorMessage: Int? = null,
        val newPasswordErrorMessage: Int? = null,
        val confirmPasswordErrorMessage: Int? = null,
    )

    sealed class Route {
        object Submit : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private fun changePassword(currentPassword: String, newPassword: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val result = changePasswordUseCase.changePassword(currentPassword, newPassword)
                // Only the exact status text "Success" counts as success; any other status shows
                // the server message as an error.
                when (result.status) {
                    "Success" -> {
                        preferenceHelper.storeForcePasswordChangeStatus("No")
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            route = Route.Submit,
                            responseMessage = result.message
                        )
                        // A stored version is treated as numeric text and raised by one, so "7"
                        // becomes "8"; a null version skips this.
                        val appVersion = preferenceHelper.getStoredAppVersion()
                        appVersion?.let {
                            preferenceHelper.storeAppVersion(
                                (it.toInt() + 1).toString()
                            )
                        }
                    }

                    else -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            errorMessage = result.message
                        )
                    }
                }
            } catch (exception: Exception) {
                // Any exception from the use case or the preference calls ends loading and shows
                // the exception message, which may be null.
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    errorMessage = exception.message
                )
            }
        }
    }

    fun onSubmitClick(currentPassword: String, newPassword: String, confirmPassword: String) {
        // The length check alone already covers empty input; for example, a 7-character password
        // gets the minimum-length error.
        val currentPasswordError = when {
            currentPassword.isEmpty() || currentPassword.length < 8 -> R.string.please_enter_min_8_char
            else -> null
        }
        val newPasswordError = when {
            newPassword.isEmpty() || newPassword.length < 8 -> R.string.please_enter_min_8_char
            else -> null
        }
        val firstPasswordError = when {
            confirmPassword.isEmpty() -> R.string.please_enter_valid_password
            else -> null
        }
        val secondPasswordError = when {
            newPassword != confirmPassword -> R.string.passwords_do_not_match
            else -> null
        }
        // Earlier server messages are cleared on each submit. The confirm field shows the
        // empty-confirm error first, and shows the mismatch only when confirm is non-empty; for
        // example, "abcdefgh" against "abcdefgi" gives passwords_do_not_match.
        _uiState.value = _uiState.value?.copy(
            responseMessage = null,
            errorMessage = null,
            currentPasswordErrorMessage = currentPasswordError,
            newPasswordErrorMessage = newPasswordError,
            confirmPasswordErrorMessage = firstPasswordError ?: secondPasswordError
        )
        // A mismatch blocks submission even when the empty-confirm error is the one shown.
        if (listOf(
                newPasswordError,
                firstPasswordError,
                secondPasswordError,
                currentPasswordError
            ).any {
                it != null
            }
        )
            return
        changePassword(currentPassword, newPassword)
    }

    fun onCurrentPasswordTextChange() {
        _uiState.value = _uiState.value?.copy(currentPasswordErrorMessage = null)
    }

    fun onNewPasswordTextChange() {
        _uiState.value = _uiState.value?.copy(newPasswordErrorMessage = null)
    }

    fun onConfirmPasswordTextChange() {
        _uiState.value = _uiState.value?.copy(confirmPasswordErrorMessage = null)
    }

    fun onRouted() {
        // Clearing the route once navigation is done stops a later emission from navigating again.
        _uiState.value = _uiState.value?.copy(route = null)
    }

    /**
     * Clears the server messages once the screen has shown them, so a later emission, or the
     * replay to a recreated screen, does not show them again.
     */
    fun onMessageShown() {
        _uiState.value = _uiState.value?.copy(responseMessage = null, errorMessage = null)
    }
}
