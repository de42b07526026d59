/*
 * Runs the forgot-password flow: it checks what the user typed, keeps the mobile number in
 * PreferenceHelper, calls the two use cases and publishes every change as one immutable UiState
 * through LiveData. onSendOTPClick checks and stores the number before calling sendOTP. A
 * "Success" status from sendOTP makes the OTP field visible, which onSubmitClick then needs before
 * it sends a reset. onResendOTPClick and onSubmitClick read the stored number back instead of
 * taking it as input. Route values are one-shot: the view acts on one and then calls onRouted to
 * clear it.
 */
package com.ri.rechargeportal.presentation.forgotpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.forgotpassword.usecase.ForgotPasswordUseCase
import com.ri.rechargeportal.domain.forgotpassword.usecase.ResetPasswordUseCase

import kotlinx.coroutines.launch

class ForgotPasswordViewModel(
    private val forgotPasswordUseCase: ForgotPasswordUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    /**
     * Navigation or action requests placed on UiState.route for the view to carry out.
     */
    sealed class Route {
        object SendOTP : Route()
        object ReSend : Route()
        object Submit : Route()
        object WhatsApp : Route()
        object Call : Route()
    }

    /**
     * The field error properties hold string resource ids for the view to resolve. errorMessage
     * and responseMessage hold text taken directly from the server response or the exception.
     */
    data class UiState(
        val loading: Boolean = false,
        val success: String? = null,
        val route: Route? = null,
        val otpFieldVisible: Boolean = false,
        var responseMessage: String? = null,
        val errorMessage: String? = null,
        val mobileNumberErrorMessage: Int? = null,
        val otpErrorMessage: Int? = null,
        val newPasswordErrorMessage: Int? = null,
        val confirmPasswordErrorMessage: Int? = null
    )

    /**
     * Starts non-null so every copy() chain below has a base state to copy.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * Runs in viewModelScope on the main dispatcher, so assigning value directly is allowed. The
     * status must equal "Success" exactly. On success the OTP field becomes visible and the route
     * becomes SendOTP. Any other status is still stored in success, and its message goes to
     * errorMessage. A thrown exception ends loading and shows its message.
     */
    fun sendOTP(mobileNumber: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = forgotPasswordUseCase.forgotPassword(mobileNumber)

                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        success = response.status,
                        route = Route.SendOTP,
                        otpFieldVisible = true,
                        responseMessage = response.message
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        success = response.status,
                        errorMessage = response.message
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    errorMessage = e.message
                )
            }
        }
    }

    /**
     * Makes the same use-case call as sendOTP. It leaves otpFieldVisible as it is and routes to
     * ReSend instead.
     */
    fun reSendOTP(mobileNumber: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = forgotPasswordUseCase.forgotPassword(mobileNumber)

                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        success = response.status,
                        route = Route.ReSend,
                        responseMessage = response.message
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        success = response.status,
                        errorMessage = response.message
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    errorMessage = e.message
                )
            }
        }
    }

    /**
     * Passes otp through as given, including null; onSubmitClick has already checked its length
     * when the OTP field is shown.
     */
    fun resetPassword(mobileNumber: String, otp: String?, newPassword: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = resetPasswordUseCase.resetPassword(mobileNumber, otp, newPassword)

                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        success = response.status,
                        route = Route.Submit,
                        responseMessage = response.message
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        success = response.status,
                        errorMessage = response.message
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    errorMessage = e.message
                )
            }
        }
    }

    fun onSendOTPClick(mobileNumber: String) {
        // For example, "98765" (length 5) gives please_enter_valid_mobile, and any 10-character
        // string gives null.
        val mobileNumberErrorMessage: Int? = when {
            mobileNumber.isEmpty() || mobileNumber.length < 10 -> R.string.please_enter_valid_mobile
            else -> null
        }

        // Clears earlier server messages before any new request so stale text is not shown beside
        // the new result.
        _uiState.value = _uiState.value?.copy(
            responseMessage = null,
            errorMessage = null,
            mobileNumberErrorMessage = mobileNumberErrorMessage
        )
        if (mobileNumberErrorMessage != null) return

        // Stored before the request so that resend and submit can reuse the same number later.
        preferenceHelper.storeMobileNumber(mobileNumber)
        sendOTP(mobileNumber)
    }

    /**
     * Does no checking. If no number has been stored, only the messages are cleared and no request
     * starts.
     */
    fun onResendOTPClick() {
        _uiState.value = _uiState.value?.copy(
            responseMessage = null,
            errorMessage = null
        )

        val mobileNumber = preferenceHelper.getStoredMobileNumber()
        mobileNumber?.let { reSendOTP(it) }
    }

    /**
     * Each input is checked on its own, so all field errors appear together rather than one at a
     * time.
     */
    fun onSubmitClick(otp: String?, newPassword: String, confirmPassword: String) {
        val newPasswordErrorMessage: Int? = when {
            newPassword.isEmpty() || newPassword.length < 8 -> R.string.please_enter_min_8_char
            else -> null
        }
        val emptyConfirmPasswordErrorMessage: Int? = when {
            confirmPassword.isEmpty() -> R.string.please_enter_valid_password
            else -> null
        }
        val passwordMismatchErrorMessage: Int? = when {
            newPassword != confirmPassword -> R.string.passwords_do_not_match
            else -> null
        }
        // The OTP is only checked once a successful send has shown the field, and it needs at
        // least 6 characters.
        val otpErrorMessage: Int? = when {
            _uiState.value?.otpFieldVisible == true &&
                    (otp.isNullOrEmpty() || otp.length < 6) -> R.string.please_enter_otp
            else -> null
        }

        // An empty confirmation takes precedence over a mismatch
        _uiState.value = _uiState.value?.copy(
            responseMessage = null,
            errorMessage = null,
            otpErrorMessage = otpErrorMessage,
            newPasswordErrorMessage = newPasswordErrorMessage,
            confirmPasswordErrorMessage = emptyConfirmPasswordErrorMessage ?: passwordMismatchErrorMessage
        )
        // Both confirmation checks are in this list, so a mismatch stops submission even when the
        // empty-confirmation message is the one shown. For example, new "abc12345" with confirm ""
        // shows please_enter_valid_password and returns here.
        val stateErrors = listOf(
            newPasswordErrorMessage,
            emptyConfirmPasswordErrorMessage,
            passwordMismatchErrorMessage,
            otpErrorMessage
        )
        if (stateErrors.any { it != null }) return

        // If the OTP field was never shown, input that passes every check still sends nothing.
        if (_uiState.value?.otpFieldVisible == true) {
            val mobileNumber = preferenceHelper.getStoredMobileNumber()
            mobileNumber?.let { resetPassword(it, otp, newPassword) }
        }
    }

    /**
     * Only sets the route; the view carries out the WhatsApp action and then calls onRouted.
     */
    fun onWhatsAppClick() {
        _uiState.value = _uiState.value?.copy(
            responseMessage = null,
            errorMessage = null,
            route = ForgotPasswordViewModel.Route.WhatsApp
        )
    }

    fun onCallClick() {
        _uiState.value = _uiState.value?.copy(
            responseMessage = null,
            errorMessage = null,
            route = ForgotPasswordViewModel.Route.Call
        )
    }

    /**
     * Each text-change handler clears only the matching field's error and leaves the others
     * visible.
     */
    fun onMobileNumberTextChange() {
        _uiState.value = _uiState.value?.copy(mobileNumberErrorMessage = null)
    }

    fun onOTPTextChange() {
        _uiState.value = _uiState.value?.copy(otpErrorMessage = null)
    }

    fun onNewPasswordTextChange() {
        _uiState.value = _uiState.value?.copy(newPasswordErrorMessage = null)
    }

    fun onConfirmPasswordTextChange() {
        _uiState.value = _uiState.value?.copy(confirmPasswordErrorMessage = null)
    }

    /**
     * LiveData gives the latest value again to a new observer, so clearing the route stops the
     * same navigation from running twice, for example after the screen is recreated.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
