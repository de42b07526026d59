/*
 * Runs a login screen. Creating it loads default settings from the server into PreferenceHelper. A
 * login click checks the inputs, then either asks the server whether an OTP is needed or submits
 * the full login. Every result goes through one LiveData holding an immutable UiState, which each
 * step replaces with a copy that changes only its own fields. Navigation is requested by setting
 * route, which the view clears through onRouted after acting on it.
 */
package com.ri.rechargeportal.presentation.login

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.login.usecase.CheckOTPUseCase
import com.ri.rechargeportal.domain.login.usecase.DefaultSettingsUseCase
import com.ri.rechargeportal.domain.login.usecase.LoginUseCase
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val checkOTPUseCase: CheckOTPUseCase,
    private val defaultSettingsUseCase: DefaultSettingsUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    /**
     * Starts with a default UiState, so the value is non-null from the start; the ?.copy calls
     * below would skip the update only if the value were null.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    /**
     * The settings request starts as soon as the ViewModel exists, before any user action, and
     * shows loading until it ends.
     */
    init {
        getDefaultSettings()
    }

    /**
     * The first login step. A status of "OTP" shows the OTP field, and because otpFieldVisible is
     * then true, the next onLoginClick goes straight to loginUser with the typed OTP.
     * responseMessage is set to the status string, not to the server message.
     */
    private fun checkOtpUser(mobile: String, password: String, fcmToken: String, otp: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val checkOTPResponse = checkOTPUseCase.checkOTP(mobile, password, fcmToken)
                when (checkOTPResponse.status) {
                    "OTP" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            status = checkOTPResponse.status,
                            otpFieldVisible = true,
                            responseMessage = checkOTPResponse.status
                        )
                    }

                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            status = checkOTPResponse.status,
                            otpFieldVisible = false,
                            responseMessage = checkOTPResponse.status
                        )
                        // The server needs no OTP, so login goes on at once with the otp that
                        // onLoginClick passed. That value is an empty string when none was given.
                        // loginUser starts its own coroutine and does not block this one.
                        loginUser(mobile, password, fcmToken, otp)
                    }

                    else -> {
                        // Any other status is treated as a failure. otpFieldVisible keeps its
                        // earlier value, so a visible OTP field stays shown.
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            status = checkOTPResponse.status,
                            errorMessage = checkOTPResponse.message
                        )
                    }
                }
            } catch (e: Exception) {
                // A thrown error ends loading and shows the exception message, which may itself be
                // null.
                _uiState.value = _uiState.value?.copy(loading = false, errorMessage = e.message)
            }
        }
    }

    private fun getDefaultSettings() {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true)
            try {
                val result = defaultSettingsUseCase.getDefaultSettings()
                // The check is false when result is null. The else branch then runs with a null
                // errorMessage.
                if (result?.status == "Success") {
                    // Each value is read with data?., so when data is null every store call gets
                    // null.
                    preferenceHelper.storeCompanyMobileNumber(result.data?.companyMobileNumber)
                    preferenceHelper.storeCompanyWhatsAppNumber(result.data?.companyWhatsAppNumber)
                    // Records the current epoch milliseconds as the moment the settings were
                    // stored.
                    preferenceHelper.storeDefaultSettingsTime(System.currentTimeMillis())
                    preferenceHelper.storeShowPackageValue(result.data?.showPackage)
                    preferenceHelper.storeShowAEPSBal(result.data?.showAEPSBalance)
                    preferenceHelper.storeShowUtilityBal(result.data?.showUtilityBalance)
                    preferenceHelper.storeMoveToBankRef(result.data?.showAEPSBalance)
                    preferenceHelper.storeMoveToUserRef(result.data?.showUser)
                    preferenceHelper.storeSAFORef(result.data?.flowSAFO)
                    preferenceHelper.storeSAMUPIRef(result.data?.flowSAMUPI)
                    preferenceHelper.storeAskPIN(result.data?.askPIN)
                    preferenceHelper.storeKYCStatus(result.data?.kycStatus)
                    preferenceHelper.storeShowMarginRefSM(result.data?.showMargin)
                    preferenceHelper.storeShowMyMarginRefSMyM(result.data?.showMyMargin)
                    preferenceHelper.storeSALValue(result.data?.showAccountLedger)
                    preferenceHelper.storeAOCValue(result.data?.autoCheck)
                    preferenceHelper.storeYoutubeValue(result.data?.youtube)
                    preferenceHelper.storeFacebookValue(result.data?.facebook)
                    preferenceHelper.storeInstagramValue(result.data?.instagram)
                    preferenceHelper.storeTelegramValue(result.data?.telegram)
                    preferenceHelper.storeWhatsAppValue(result.data?.whatsApp)
                    preferenceHelper.storeReferralCodeValue(result.data?.sRefer)
                    preferenceHelper.storeBannerSizeValue(result.data?.showHalfBanner)
                    preferenceHelper.storeQRImageLink(result.data?.qrImage)
                    preferenceHelper.storePGKYCRef(result.data?.pgKYC)
                    preferenceHelper.storeGooglePlayId(result.data?.gpId)
                    preferenceHelper.storeAKYCRef(result.data?.aKYC)
                    preferenceHelper.storePKYCRef(result.data?.pKYC)
                    preferenceHelper.storeQKYCRef(result.data?.qKYC)
                    preferenceHelper.storeQKYCTypeRef(result.data?.qKYCType)
                    // Loading ends only after every preference above has been written.
                    _uiState.value = _uiState.value?.copy(loading = false)
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        errorMessage = result?.message
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, errorMessage = e.message)
            }
        }
    }

    /**
     * The final login step. On "Success", each user field is stored only when it is non-null, so a
     * missing field leaves any value stored earlier in place.
     */
    private fun loginUser(mobile: String, password: String, fcmToken: String, otp: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val login = loginUseCase.loginUser(mobile, password, fcmToken, otp)
                if (login?.status == "Success") {
                    login.user?.userId?.let { preferenceHelper.storeUserId(it) }
                    login.user?.appToken?.let { preferenceHelper.storeAppToken(it) }
                    login.user?.version?.let { preferenceHelper.storeAppVersion(it) }
                    login.user?.userType?.let { preferenceHelper.storeUserType(it) }
                    login.user?.firmName?.let { preferenceHelper.storeFirmName(it) }
                    login.user?.mobile?.let { preferenceHelper.storeUserMobileNumber(it) }
                    login.user?.profileImage?.let { preferenceHelper.storeProfileImage(it) }
                    // This overwrites the KYC status that getDefaultSettings stored, when the
                    // login response carries one.
                    login.user?.kycStatus?.let { preferenceHelper.storeKYCStatus(it) }
                    login.user?.refCode?.let { preferenceHelper.storeReferralCode(it) }
                    login.user?.forcePasswordChange
                        ?.let { preferenceHelper.storeForcePasswordChangeStatus(it) }
                    login.user?.forcePINChange?.let { preferenceHelper.storeForcePinChangeStatus(it) }
                    // Setting route to Login tells the observing view that login succeeded and it
                    // should move on.
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        status = login.status,
                        route = Route.Login,
                        responseMessage = login.status
                    )
                    // Topic subscription runs after the UI state is published. Its outcome is only
                    // logged and never changes UiState.
                    FirebaseMessaging.getInstance().subscribeToTopic("commonChannel")
                        .addOnCompleteListener { task: Task<Void?> ->
                            if (task.isSuccessful) {
                                Log.d(
                                    "FCM",
                                    "Subscribed to commonChannel successfully"
                                )
                            } else {
                                Log.e(
                                    "FCM",
                                    "Failed to subscribe",
                                    task.exception
                                )
                            }
                        }
                } else {
                    // A null login response gives a null status and a null errorMessage here.
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        status = login?.status,
                        errorMessage = login?.message
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, errorMessage = e.message)
            }
        }
    }

    /**
     * Checks the inputs before any network call. The mobile number must have at least 10
     * characters, so "98765" (5 characters) sets mobileError. The OTP must have at least 6
     * characters, but only while the OTP field is visible. Errors are string resource ids.
     */
    fun onLoginClick(mobile: String, password: String, otp: String?) {
        val mobileError = if (mobile.isNullOrEmpty() or (mobile.length < 10))
            R.string.please_enter_valid_mobile else null
        val passwordError = if (password.isNullOrEmpty()) R.string.please_enter_valid_password else null
        val otpError =
            if (_uiState.value?.otpFieldVisible == true && (otp.isNullOrEmpty() || (otp.length < 6))) R.string.please_enter_otp
            else null
        // Earlier server and exception messages are cleared together with the new field errors, so
        // stale text does not stay on screen.
        _uiState.value = _uiState.value?.copy(
            responseMessage = null,
            errorMessage = null,
            mobileNumberErrorMessage = mobileError,
            passwordErrorMessage = passwordError,
            otpErrorMessage = otpError
        )

        // Any single field error stops the attempt.
        if (listOf(mobileError, passwordError, otpError).any { it != null }) return

        // The visible OTP field decides the step: the full login when it is shown, otherwise the
        // OTP check. A missing stored FCM token is sent as an empty string.
        if (_uiState.value?.otpFieldVisible == true) {
            loginUser(mobile, password, preferenceHelper.storedFcmToken ?: "", otp ?: "")
        } else {
            checkOtpUser(mobile, password, preferenceHelper.storedFcmToken ?: "", otp ?: "")
        }
    }

    /**
     * Each navigation handler sets a route and clears both messages. The view is expected to call
     * onRouted once it has navigated.
     */
    fun onCreateAccountClick() {
        _uiState.value = _uiState.value?.copy(
            route = Route.CreateAccount,
            responseMessage = null,
            errorMessage = null
        )
    }

    fun onForgotPasswordClick() {
        _uiState.value = _uiState.value?.copy(
            route = Route.ForgotPassword,
            responseMessage = null,
            errorMessage = null
        )
    }

    fun onWhatsAppClick() {
        _uiState.value = _uiState.value?.copy(
            route = Route.WhatsApp,
            responseMessage = null,
            errorMessage = null
        )
    }

    fun onCallClick() {
        _uiState.value = _uiState.value?.copy(
            route = Route.Call,
            responseMessage = null,
            errorMessage = null
        )
    }

    /**
     * Each text-change handler clears only its own field's error while the user edits.
     */
    fun onMobileNumberTextChange() {
        _uiState.value = _uiState.value?.copy(mobileNumberErrorMessage = null)
    }

    fun onPasswordTextChange() {
        _uiState.value = _uiState.value?.copy(passwordErrorMessage = null)
    }

    fun onOTPTextChange() {
        _uiState.value = _uiState.value?.copy(otpErrorMessage = null)
    }

    /**
     * Clearing route stops the same navigation from running again when LiveData delivers the last
     * value to a new observer.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }

    /**
     * errorMessage and responseMessage hold server or exception text. The three field errors hold
     * string resource ids for the view to resolve.
     */
    data class UiState(
        val loading: Boolean = false,
        val status: String? = null,
        val route: Route? = null,
        val otpFieldVisible: Boolean = false,
        var responseMessage: String? = null,
        val errorMessage: String? = null,
        val mobileNumberErrorMessage: Int? = null,
        val passwordErrorMessage: Int? = null,
        val otpErrorMessage: Int? = null
    )

    /**
     * The destinations the view can be asked to open. They are singleton objects, so one route can
     * be compared directly with another.
     */
    sealed class Route {
        object Login : Route()
        object ForgotPassword : Route()
        object CreateAccount : Route()
        object WhatsApp: Route()
        object Call: Route()
    }
}
