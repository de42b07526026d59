/*
 * Each of the three steps goes through launchCall, which sets loading and then replaces uiState
 * with the step's result. Only the verified receiver in data carries over from one step to the
 * next; everything else is rebuilt from defaults. Routes tell the screen which step or balance
 * button was hit, and onRouted clears them.
 */
package com.ri.rechargeportal.presentation.movetouser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.moveToUser.model.ReceiverDataItem
import com.ri.rechargeportal.domain.moveToUser.usecase.GetReceiversDataUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetSendReceiversOTPUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetTransferUserFundUseCase
import kotlinx.coroutines.launch

/**
 * Move balance to another user: an OTP goes to the receiver (found by mobile), the OTP the
 * receiver passes on shows who they are, and the transfer moves the amount with that OTP.
 */
class MoveToUserActivityViewModel(
    private val sendReceiversOTPUseCase: GetSendReceiversOTPUseCase,
    private val receiversDataUseCase: GetReceiversDataUseCase,
    private val transferUserFundUseCase: GetTransferUserFundUseCase,
) : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    fun sendOTPClick(mobileNumber: String, amount: String, walletType: String) {
        // Only the length is checked: exactly ten characters are required.
        val mobileError = R.string.Please_enter_valid_mobile_number.takeIf { mobileNumber.length != 10 }
        // An amount that does not parse counts as 0.0 and fails. For example, "abc" and "-5" are
        // both rejected, while "0.01" passes.
        val amountError = R.string.Please_enter_amount.takeIf { (amount.toDoubleOrNull() ?: 0.0) <= 0.0 }
        // Both field errors are written together, so each field's error shows or clears even when
        // the other field is fine.
        _uiState.value = _uiState.value?.copy(error = null, message = null, mobileErrorMessage = mobileError, amountErrorMessage = amountError)
        if (mobileError != null || amountError != null) return
        launchCall {
            val response = sendReceiversOTPUseCase.sendReceiversOTP(mobileNumber, amount, walletType)
            if (response.status == "Success") {
                it.copy(message = response.message, route = Route.SendOTPClick)
            } else it.copy(error = response.message)
        }
    }

    fun verifyOTPClick(mobileNumber: String, amount: String, otp: String) {
        val otpError = R.string.please_enter_otp.takeIf { otp.isEmpty() }
        _uiState.value = _uiState.value?.copy(error = null, message = null, otpErrorMessage = otpError)
        if (otpError != null) return
        launchCall {
            val response = receiversDataUseCase.getReceiversData(mobileNumber, otp)
            // A success without data is treated as a failure, so the screen never moves on without
            // a receiver.
            if (response.status == "Success" && response.data != null) {
                it.copy(data = response.data, route = Route.VerifyOTPClick)
            } else it.copy(error = response.message)
        }
    }

    fun transferUserFund(mobileNumber: String, amount: String, otp: String, walletType: String) {
        _uiState.value = _uiState.value?.copy(error = null, message = null)
        launchCall {
            val response = transferUserFundUseCase.transferUserFund(mobileNumber, amount, otp, walletType)
            if (response.status == "Success") {
                // No route is set here; the screen reacts to transferSuccessMessage. The receiver
                // in data is kept by launchCall.
                it.copy(transferSuccessMessage = response.message)
            } else it.copy(error = response.message)
        }
    }

    private fun launchCall(call: suspend (UiState) -> UiState) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true)
            // loading stays true until the call returns and this single assignment replaces the
            // state.
            _uiState.value = try {
                // The call starts from a fresh UiState holding only data, so the previous step's
                // field errors, messages and route are dropped, whether the step succeeds or
                // fails.
                call(UiState(loading = false, data = _uiState.value?.data))
            } catch (e: Exception) {
                // On an exception the current state is kept, loading is switched off and the
                // exception's message becomes the error.
                _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onMainBalClick() = route(Route.MainBalClick)
    fun onUtilityBalClick() = route(Route.UtilityBalClick)
    fun onAEPSBalClick() = route(Route.AEPSBalClick)
    fun onResendOTPClick() = route(Route.ResendOTPClick)

    /** Cancel drops the verified receiver as well. */
    fun onCancelClick() {
        _uiState.value = UiState(route = Route.CancelClick)
    }

    private fun route(route: Route) {
        _uiState.value = _uiState.value?.copy(route = route)
    }

    /** A handled route's messages have been shown too, so they are not shown again. */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null, error = null, message = null)
    }

    fun allErrorTextChangeSendOTPClick() {
        // Clears only the send step's field errors; the OTP error stays.
        _uiState.value = _uiState.value?.copy(mobileErrorMessage = null, amountErrorMessage = null)
    }

    fun allErrorTextChangeVerifyOTPClick() {
        // Clears only the OTP field error.
        _uiState.value = _uiState.value?.copy(otpErrorMessage = null)
    }

    /**
     * The field error values are string resource IDs, while error, message and
     * transferSuccessMessage are texts from the server or an exception.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val transferSuccessMessage: String? = null,
        val route: Route? = null,
        val data: ReceiverDataItem? = null,
        val mobileErrorMessage: Int? = null,
        val amountErrorMessage: Int? = null,
        val otpErrorMessage: Int? = null,
    )

    sealed class Route {
        object SendOTPClick : Route()
        object VerifyOTPClick : Route()
        object ResendOTPClick : Route()
        object CancelClick : Route()
        object MainBalClick : Route()
        object UtilityBalClick : Route()
        object AEPSBalClick : Route()
    }
}
