/*
 * Runs the two-call registration of a new money-transfer remitter. onFingerprintSubmitClick only
 * checks the form and writes field-error resource ids into uiState. apiCall then picks the KYC or
 * the OTP use case from the remitter status passed in, and publishes any returned registration
 * data on kycFlowUiState or otpFlowUiState. A status of "OTP", "KYC" or "Success" also sets a
 * route carrying that status. Routes and field errors never clear themselves, so the screen must
 * call onRouted after acting on a route and allErrorTextChange when fields are edited.
 */
package com.ri.rechargeportal.presentation.dmt.viewmodel

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithKYCData
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithOTPData
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterRemitterWithKYCUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterRemitterWithOTPUseCase
import kotlinx.coroutines.launch

/**
 * Registers a new remitter: in the "KYC" step the fingerprint is sent and the server answers
 * "OTP" with the reference ids; the OTP step then sends the code with those ids.
 */
class RemitterRegistrationActivityViewModel(
    private val registerRemitterWithKYCUseCase: GetRegisterRemitterWithKYCUseCase,
    private val registerRemitterWithOTPUseCase: GetRegisterRemitterWithOTPUseCase,
) : ViewModel() {

    /**
     * The field-error entries hold string resource ids, not text, and null means the field passed.
     * loading, error and message describe the latest apiCall.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val route: Route? = null,
        val firstNameErrorMessage: Int? = null,
        val lastNameErrorMessage: Int? = null,
        val adhaarNumberErrorMessage: Int? = null,
        val otpErrorMessage: Int? = null,
        val checkboxErrorMessage: Int? = null,
    )

    /**
     * Set only after a KYC answer of "OTP" or "Success", so observers see registration data from a
     * real KYC reply and never an empty placeholder.
     */
    data class KYCFlowUiState(val registerRemitterWithKYCData: RegisterRemitterWithKYCData? = null)

    /**
     * Set only after an OTP-step answer whose status is "OTP".
     */
    data class OTPFlowUiState(val registerRemitterWithOTPData: RegisterRemitterWithOTPData? = null)

    /** Carries the server's status ("OTP", "KYC" or "Success"), which picks the screen's next step. */
    sealed class Route {
        /**
         * Although status is nullable, apiCall only builds this route in the branch for "OTP",
         * "KYC" or "Success", so it always holds one of those three.
         */
        class FingerprintAndSubmitClick(val status: String?) : Route()
    }

    /**
     * Starts from a default UiState so that each `_uiState.value?.copy(...)` below has a value to
     * copy; with a null value those updates would do nothing.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    // No starting value: the screen reads the ids only from real answers.
    private val _kycFlowUiState = MutableLiveData<KYCFlowUiState>()
    val kycFlowUiState: LiveData<KYCFlowUiState> get() = _kycFlowUiState

    private val _otpFlowUiState = MutableLiveData<OTPFlowUiState>()
    val otpFlowUiState: LiveData<OTPFlowUiState> get() = _otpFlowUiState

    /** Publishes every field's error at once; the screen decides whether to send. */
    fun onFingerprintSubmitClick(
        firstName: String?,
        lastName: String?,
        adhaarNumber: String?,
        acceptTermCondition: Boolean,
        otp: String?,
        optFieldVisible: AppCompatEditText,
    ) {
        // The Aadhaar check is on length alone: an 11-character entry gets the error, and any
        // entry of 12 or more characters passes. The OTP error applies only while the given field
        // is VISIBLE, so the first, fingerprint-only pass skips it. error and message are cleared
        // so an old answer is not shown again.
        _uiState.value = _uiState.value?.copy(
            error = null,
            message = null,
            firstNameErrorMessage = if (firstName.isNullOrEmpty()) R.string.please_enter_first_name else null,
            lastNameErrorMessage = if (lastName.isNullOrEmpty()) R.string.Please_enter_last_name else null,
            adhaarNumberErrorMessage = if (adhaarNumber.isNullOrEmpty() || adhaarNumber.length < 12) R.string.Please_enter_adhar_valid_number else null,
            otpErrorMessage = if (optFieldVisible.visibility == View.VISIBLE && otp.isNullOrEmpty()) R.string.please_enter_valid_otp else null,
            checkboxErrorMessage = if (!acceptTermCondition) R.string.Please_accept_the_confirmation else null,
        )
    }

    /**
     * type is the remitter's mobile number and serviceNumber the DMT type. A "KYC" status sends the
     * fingerprint; any other sends the OTP with the reference ids from the KYC step.
     */
    fun apiCall(
        type: String?,
        adhaarNumber: String?,
        firstName: String?,
        lastName: String?,
        latitude: String?,
        longitude: String?,
        serviceNumber: String?,
        otp: String?,
        regByOTPKey: String?,
        fingerprint: String?,
        regBYKYCKey: String?,
        remitterDetailStatus: String?,
    ) {
        viewModelScope.launch {
            // Clears the previous answer before the call, so a stale error or message is not shown
            // while loading.
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val result: DMTResult<*>
                // An exact, case-sensitive match: only "KYC" sends the fingerprint. Null or any
                // other value, for example "OTP", takes the OTP branch.
                if (remitterDetailStatus == "KYC") {
                    val kycResult = registerRemitterWithKYCUseCase.registerRemitterWithKYC(
                        type, adhaarNumber, firstName, lastName, latitude, longitude, serviceNumber, fingerprint
                    )
                    // On any other status, kycFlowUiState keeps whatever it held before, or stays
                    // unset.
                    if (kycResult.status == "OTP" || kycResult.status == "Success") {
                        _kycFlowUiState.value = KYCFlowUiState(kycResult.data)
                    }
                    result = kycResult
                } else {
                    // Sends the code together with both keys from the KYC answer, and no
                    // fingerprint.
                    val otpResult = registerRemitterWithOTPUseCase.registerRemitterWithOTP(
                        type, adhaarNumber, firstName, lastName, latitude, longitude, serviceNumber, otp,
                        regByOTPKey, regBYKYCKey
                    )
                    // A "Success" from this call reaches the screen only through uiState;
                    // otpFlowUiState is left unchanged.
                    if (otpResult.status == "OTP") {
                        _otpFlowUiState.value = OTPFlowUiState(otpResult.data)
                    }
                    result = otpResult
                }
                // For example, a status of "Failed" with the message "Invalid OTP" sets error to
                // "Invalid OTP" and no route. A null status also takes the else branch.
                _uiState.value = when (result.status) {
                    "OTP", "KYC", "Success" -> _uiState.value?.copy(
                        loading = false,
                        message = result.message,
                        route = Route.FingerprintAndSubmitClick(result.status)
                    )

                    else -> _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                // An exception from either use case ends loading and leaves both flow states
                // untouched. If the exception has no message, error ends up null.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** Clears only the field errors. */
    fun allErrorTextChange() {
        // error, message and route are kept, so a pending answer or route survives the user
        // typing.
        _uiState.value = _uiState.value?.copy(
            firstNameErrorMessage = null,
            lastNameErrorMessage = null,
            adhaarNumberErrorMessage = null,
            otpErrorMessage = null,
            checkboxErrorMessage = null,
        )
    }

    /**
     * LiveData hands its current value again to each new observer, for example after a rotation.
     * Without this reset, the same route would be acted on again.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
