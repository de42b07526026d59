/*
 * Drives a money-transfer screen by checking the user's input, calling three use cases inside
 * viewModelScope and publishing everything through one UiState LiveData. A margin check runs
 * getDMTMargin, which yields Route.CheckMargin. A transfer runs in two steps chosen by whether the
 * OTP field is visible: doTransferOTP first returns an OTP reference id, then doTransfer sends the
 * OTP and returns an encrypted transaction id. Each request sets loading to true, then ends with
 * loading false and either a route or an error. The observer must call onRouted after acting on a
 * route, and allErrorTextChange clears the per-field errors.
 */
package com.ri.rechargeportal.presentation.dmt.viewmodel

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPRequest
import com.ri.rechargeportal.domain.dmt.model.DMTTransferRequest
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTMarginUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransferOTPUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransferUseCase
import kotlinx.coroutines.launch

class TransferActivityViewModel(
    private val dmtMarginUseCase: GetDMTMarginUseCase,
    private val dmtTransferOTPUseCase: GetDMTTransferOTPUseCase,
    private val dmtTransferUseCase: GetDMTTransferUseCase,
) : ViewModel() {

    /**
     * A one-shot navigation signal that stays in the state until onRouted clears it.
     */
    sealed class Route {
        class CheckMargin(val calculatedMargin: String?) : Route()
        /**
         * Carries both transfer steps: the OTP step sets otpRefId and leaves encryptedId blank,
         * while the final step does the reverse.
         */
        class Transfer(val otpRefId: String?, val encryptedId: String?) : Route()
    }

    /**
     * The field error messages are string resource ids to resolve in the view, while error holds
     * raw text from the server or an exception.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val otpRefId: String? = null,
        val amountErrorMessage: Int? = null,
        val tPinErrorMessage: Int? = null,
        val otpErrorMessage: Int? = null
    )

    /**
     * Starts from a default state so that the ?.copy calls below always have a value to copy.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    fun getDMTMargin(amount: String?, dmtType: String?) {
        viewModelScope.launch {
            try {
                // Clears any earlier error before the request but keeps the other fields,
                // including field errors.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)

                val result = dmtMarginUseCase.getDMTMargin(amount, dmtType)
                // The status must equal "Success" exactly; any other status shows result.message
                // as the error.
                if (result.status == "Success") {
                    val calculatedMargin = result.data?.calculatedMargin
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null,
                        route = Route.CheckMargin(calculatedMargin)
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (exception: Exception) {
                // Network or parsing failures reach the UI as the exception message, which may be
                // null, leaving only loading set to false.
                _uiState.value = _uiState.value?.copy(loading = false, error = exception.message)
            }
        }
    }

    fun onCheckMarginClick(
        amount: String?,
        dmtType: String?
    ) {
        val amountErrorMessage = if (amount.isNullOrEmpty()) R.string.Please_enter_amount else null

        // The validation result is written before the early return, so an earlier amount error
        // disappears once the amount is filled in.
        _uiState.value = _uiState.value?.copy(error = null, amountErrorMessage = amountErrorMessage)

        if (listOf(amountErrorMessage).any { it != null }) {
            return
        }

        getDMTMargin(amount, dmtType)
    }

    fun doTransferOTP(request: DMTTransferOTPRequest) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)

                val result = dmtTransferOTPUseCase.doTransferOTP(request)
                if (result.status == "Success") {
                    val otpRefId = result.data?.otpRefId
                    // otpRefId is also kept in the state so the screen can pass it back into
                    // onTransferClick for the final step.
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null,
                        route = Route.Transfer(result.data?.otpRefId, ""),
                        otpRefId = otpRefId
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (exception: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = exception.message)
            }
        }
    }

    fun doTransfer(request: DMTTransferRequest) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)

                val result = dmtTransferUseCase.doTransfer(request)
                if (result.status == "Success") {
                    // first() throws on an empty list; the catch below turns that into an error
                    // message.
                    val encryptedId = result.data?.transactionsList?.first()?.encryptedId
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null,
                        route = Route.Transfer("", encryptedId)
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (exception: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = exception.message)
            }
        }
    }

    fun onTransferClick(
        remitterMobileNo: String?,
        amount: String?,
        beneficiaryEncryptedString: String?,
        latitude: String?,
        longitude: String?,
        tPin: String?,
        transferMode: String?,
        dmtType: String?,
        otp: String?,
        otpEdittext: AppCompatEditText,
        otpRefId: String?
    ) {
        val amountErrorMessage = if (amount.isNullOrEmpty()) R.string.Please_enter_amount else null
        // The PIN needs at least four characters: "123" sets the error, "1234" passes.
        val tPinErrorMessage =
            if (tPin.isNullOrEmpty() || tPin.length < 4) R.string.Please_enter_valid_pin else null
        val otpErrorMessage =
            if (otpEdittext.visibility == View.VISIBLE) if (otp.isNullOrEmpty()) R.string.please_enter_valid_otp else null else null

        _uiState.value = _uiState.value?.copy(
            amountErrorMessage = amountErrorMessage,
            tPinErrorMessage = tPinErrorMessage,
            otpErrorMessage = otpErrorMessage
        )

        // Any non-null field error stops here, so no request is sent and no loading state is set.
        if (listOf(amountErrorMessage, tPinErrorMessage, otpErrorMessage).any { it != null }) {
            return
        }

        // A visible OTP field means the OTP was already requested, so the transfer itself is sent
        if (otpEdittext.visibility == View.VISIBLE) {
            doTransfer(
                DMTTransferRequest(
                    remitterMobileNo = remitterMobileNo,
                    amount = amount,
                    beneficiaryEncryptedString = beneficiaryEncryptedString,
                    latitude = latitude,
                    longitude = longitude,
                    tPin = tPin,
                    transferMode = transferMode,
                    dmtType = dmtType,
                    otp = otp,
                    otpRefId = otpRefId
                )
            )

        } else {
            // A hidden OTP field means this is the first step, so the request carries no otp or
            // otpRefId.
            doTransferOTP(
                DMTTransferOTPRequest(
                    remitterMobileNo = remitterMobileNo,
                    amount = amount,
                    beneficiaryEncryptedString = beneficiaryEncryptedString,
                    latitude = latitude,
                    longitude = longitude,
                    tPin = tPin,
                    transferMode = transferMode,
                    dmtType = dmtType
                )
            )
        }
    }

    /**
     * Resets all three field errors together, for example when any input text changes.
     */
    fun allErrorTextChange() {
        _uiState.value = _uiState.value?.copy(
            amountErrorMessage = null,
            tPinErrorMessage = null,
            otpErrorMessage = null
        )
    }

    /**
     * LiveData hands its latest value to each new observer, so clearing the route stops the same
     * navigation from firing again after a configuration change.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
