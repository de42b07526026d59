/*
 * Holds the OTP screen's state in one LiveData of UiState, and each action replaces it with a
 * copy. Verifying first checks the OTP length, then sends the mobile, OTP, encData and stored FCM
 * token. On "Success" it stores each user field that came back and sets the Dashboard route.
 * Resending picks the sign-up call when a sign-up request is given, or the mobile check otherwise,
 * and treats status "OTP" as sent. After navigating, the screen must call onRouted so the route is
 * not acted on twice.
 */
package com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest
import com.ri.rechargeportal.b2cModule.domain.usecase.GetCheckMobileNoForLoginUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetLoginWithOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetQuickSignUpUseCase
import com.ri.rechargeportal.datastore.PreferenceHelper
import kotlinx.coroutines.launch

/**
 * Signs in with the OTP sent by quick login or quick sign-up. A new OTP is asked the way the first
 * one was: by the mobile check for a login, by the sign-up form again for a sign-up.
 */
class OTPVerificationActivityViewModel(
    private val loginWithOTPUseCase: GetLoginWithOTPUseCase,
    private val checkMobileNoForLoginUseCase: GetCheckMobileNoForLoginUseCase,
    private val quickSignUpUseCase: GetQuickSignUpUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    /**
     * otpError is a string resource id. encData holds what the latest resend returned, or the
     * earlier value when a resend returns none.
     */
    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val route: Route? = null,
        val otpError: Int? = null,
        val encData: String? = null
    )

    /**
     * One-shot navigation target: it stays in the state until onRouted clears it.
     */
    sealed class Route {
        data object Dashboard : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    fun onVerifyClick(mobile: String, otp: String, encData: String?) {
        // Only the length is checked: "12345" sets the error and returns, while any six or more
        // characters go on to the login call.
        val otpError = if (otp.length < 6) R.string.please_enter_otp else null
        // Message and error from an earlier attempt are cleared before validation, so they are not
        // shown again with the new result.
        _uiState.value = _uiState.value?.copy(otpError = otpError, message = null, error = null)
        if (otpError != null) return
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true)
            try {
                val login = loginWithOTPUseCase.loginWithOTP(mobile, otp, encData, preferenceHelper.storedFcmToken)
                if (login.status == "Success") {
                    // Each user field is stored only when non-null, so a missing field leaves
                    // whatever value was stored before.
                    login.user?.userId?.let { preferenceHelper.storeUserId(it) }
                    login.user?.appToken?.let { preferenceHelper.storeAppToken(it) }
                    login.user?.version?.let { preferenceHelper.storeAppVersion(it) }
                    login.user?.userType?.let { preferenceHelper.storeUserType(it) }
                    login.user?.firmName?.let { preferenceHelper.storeFirmName(it) }
                    login.user?.mobile?.let { preferenceHelper.storeUserMobileNumber(it) }
                    login.user?.kycStatus?.let { preferenceHelper.storeKYCStatus(it) }
                    login.user?.refCode?.let { preferenceHelper.storeReferralCode(it) }
                    preferenceHelper.storeQuickSignUpFlowRef("OTPFlow")
                    // The route is set only after all the store calls, so the next screen is
                    // reached after them.
                    _uiState.value = _uiState.value?.copy(loading = false, route = Route.Dashboard)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = login.message)
                }
            } catch (e: Exception) {
                // Any exception from the call ends loading and shows its message as the error.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onResendClick(mobile: String, signUpRequest: QuickSignUpRequest?) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
            try {
                // The login check returns no encData, so that branch puts null in the triple's
                // third slot.
                val (status, message, encData) = if (signUpRequest != null) {
                    quickSignUpUseCase.quickSignUp(signUpRequest).let { Triple(it.status, it.message, it.data?.encData) }
                } else {
                    checkMobileNoForLoginUseCase.checkMobileNoForLogin(mobile, preferenceHelper.storedFcmToken)
                        .let { Triple(it.status, it.message, null) }
                }
                // For example, a sign-up resend returning encData "x" replaces the stored value. A
                // login resend gives null, so the previous encData is kept.
                _uiState.value = if (status == "OTP") {
                    _uiState.value?.copy(loading = false, message = message, encData = encData ?: _uiState.value?.encData)
                } else {
                    _uiState.value?.copy(loading = false, error = message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Clears only the OTP field error and leaves any message or error in place.
     */
    fun onOTPTextChange() {
        _uiState.value = _uiState.value?.copy(otpError = null)
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
