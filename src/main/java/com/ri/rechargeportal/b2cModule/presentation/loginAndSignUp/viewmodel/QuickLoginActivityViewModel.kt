/*
 * Runs a quick-login screen. On creation it fetches default settings and copies each field into
 * preference storage. After that, it checks a typed mobile number and asks the server which flow
 * comes next. Loading, errors, messages and navigation all go through one LiveData of UiState,
 * replaced by copy so untouched fields carry over. After acting on a route the screen calls
 * onRouted, and on typing it calls onMobileNumberTextChange to drop the validation error.
 */
package com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.domain.usecase.GetCheckMobileNoForLoginUseCase
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.login.usecase.DefaultSettingsUseCase

import kotlinx.coroutines.launch

class QuickLoginActivityViewModel(
    private val defaultSettingsUseCase: DefaultSettingsUseCase,
    private val checkMobileNoForLoginUseCase: GetCheckMobileNoForLoginUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {
    /**
     * mobileNumberErrorMessage holds a string resource id rather than text, and is null while the
     * number passes validation.
     */
    data class UiState(
        val loading: Boolean = false,
        var message: String? = null,
        val error: String? = null,
        val route: Route? = null,
        val mobileNumberErrorMessage: Int? = null
    )

    sealed class Route {
        /**
         * Carries the server status ("Signup", "OTP" or "Password") so the screen can pick the
         * next destination from it.
         */
        class GO(val status: String) : Route()
    }

    /**
     * Seeded with a default UiState, so the value is non-null and the later copy calls take
     * effect.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    init {
        // The settings fetch starts once per view model instance, not once per screen recreation.
        getDefaultSettings()
    }

    private fun getDefaultSettings() {
        viewModelScope.launch {
            // Clears any earlier error or message so a stale one is not shown while the request
            // runs.
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val response = defaultSettingsUseCase.getDefaultSettings()
                // Settings are stored only when the status is exactly "Success". A null response
                // falls to the else branch.
                if (response?.status == "Success") {
                    preferenceHelper.storeCompanyMobileNumber(response.data?.companyMobileNumber)
                    preferenceHelper.storeCompanyWhatsAppNumber(response.data?.companyWhatsAppNumber)
                    // Records when the settings were last stored, using wall-clock milliseconds.
                    preferenceHelper.storeDefaultSettingsTime(System.currentTimeMillis())
                    preferenceHelper.storeShowPackageValue(response.data?.showPackage)
                    preferenceHelper.storeShowAEPSBal(response.data?.showAEPSBalance)
                    preferenceHelper.storeShowUtilityBal(response.data?.showUtilityBalance)
                    preferenceHelper.storeMoveToBankRef(response.data?.showAEPSBalance)
                    preferenceHelper.storeMoveToUserRef(response.data?.showUser)
                    preferenceHelper.storeSAFORef(response.data?.flowSAFO)
                    preferenceHelper.storeSAMUPIRef(response.data?.flowSAMUPI)
                    preferenceHelper.storeAskPIN(response.data?.askPIN)
                    preferenceHelper.storeKYCStatus(response.data?.kycStatus)
                    preferenceHelper.storeShowMarginRefSM(response.data?.showMargin)
                    preferenceHelper.storeShowMyMarginRefSMyM(response.data?.showMyMargin)
                    preferenceHelper.storeSALValue(response.data?.showAccountLedger)
                    preferenceHelper.storeAOCValue(response.data?.autoCheck)
                    preferenceHelper.storeYoutubeValue(response.data?.youtube)
                    preferenceHelper.storeFacebookValue(response.data?.facebook)
                    preferenceHelper.storeInstagramValue(response.data?.instagram)
                    preferenceHelper.storeTelegramValue(response.data?.telegram)
                    preferenceHelper.storeWhatsAppValue(response.data?.whatsApp)
                    preferenceHelper.storeReferralCodeValue(response.data?.sRefer)
                    preferenceHelper.storeBannerSizeValue(response.data?.showHalfBanner)
                    preferenceHelper.storeQRImageLink(response.data?.qrImage)
                    preferenceHelper.storePGKYCRef(response.data?.pgKYC)
                    preferenceHelper.storeGooglePlayId(response.data?.gpId)
                    preferenceHelper.storeAKYCRef(response.data?.aKYC)
                    preferenceHelper.storePKYCRef(response.data?.pKYC)
                    preferenceHelper.storeQKYCRef(response.data?.qKYC)
                    preferenceHelper.storeQKYCTypeRef(response.data?.qKYCType)

                    _uiState.value = _uiState.value?.copy(loading = false, error = null, message = null)
                } else {
                    // When the response itself is null, error becomes null too, so the failure
                    // only shows as loading ending.
                    _uiState.value = _uiState.value?.copy(loading = false, message = null, error = response?.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, message = null, error = e.message)
            }
        }
    }

    fun checkMobileNoForLogin(mobile: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
                val response =
                    checkMobileNoForLoginUseCase.checkMobileNoForLogin(mobile, preferenceHelper.storedFcmToken)
                // The returned status decides which screen comes next
                when (response.status) {
                    "Signup" -> {
                        _uiState.value = _uiState.value?.copy(loading = false, message = null, error = null, route = Route.GO(response.status))
                    }
                    "OTP" -> {
                        // Only the OTP branch passes the server message on to the screen.
                        _uiState.value = _uiState.value?.copy(loading = false, message = response.message, error = null, route = Route.GO(response.status))
                    }
                    "Password" -> {
                        _uiState.value = _uiState.value?.copy(loading = false, message = null, error = null, route = Route.GO(response.status))
                    }
                    else -> {
                        // An unrecognised status shows the server message as an error and starts
                        // no navigation.
                        _uiState.value = _uiState.value?.copy(loading = false, message = null, error = response.message)
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, message = null, error = e.message)
            }
        }
    }

    fun onGoClick(mobile: String) {
        // Only the length is checked, not the characters. For example, "98765" (5 characters) gets
        // the error, while "9876543210" (10) passes.
        val mobileNumberErrorMessage = if (mobile.isEmpty() || mobile.length < 10) {
            R.string.please_enter_valid_mobile
        } else {
            null
        }
        // Also clears message and error, so each tap starts from a clean state.
        _uiState.value = _uiState.value?.copy(mobileNumberErrorMessage = mobileNumberErrorMessage, message = null, error = null)

        // An invalid number stops here, before any network call.
        if (mobileNumberErrorMessage != null) return
        checkMobileNoForLogin(mobile)
    }

    fun onMobileNumberTextChange() {
        // Lets the field error vanish as soon as the user edits the number.
        _uiState.value = _uiState.value?.copy(mobileNumberErrorMessage = null)
    }

    fun onRouted() {
        // Clearing the route makes navigation one-shot, so a re-observed state does not navigate
        // again.
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
