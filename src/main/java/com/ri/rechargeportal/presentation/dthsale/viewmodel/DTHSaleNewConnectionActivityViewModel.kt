/*
 * Holds the screen state for ordering a new DTH connection and exposes it as two LiveData streams:
 * one for loading, messages, navigation and per-field errors, the other for the operator list.
 * getDTHSaleOperators fills the operator list, onSubmitClick checks the form fields locally, and
 * makeDTHRequest sends the order through its use case. Each update copies the current UiState, so
 * fields that a call does not touch keep their values. The screen calls onRouted after acting on a
 * route, and allErrorTextChange to clear field errors.
 */
package com.ri.rechargeportal.presentation.dthsale.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperatorsDataItem
import com.ri.rechargeportal.domain.dthsale.usecase.GetDTHSaleOperatorsUseCase
import com.ri.rechargeportal.domain.dthsale.usecase.GetMakeDTHRequestUseCase
import kotlinx.coroutines.launch

class DTHSaleNewConnectionActivityViewModel(
    private val dthSaleOperatorsUseCase: GetDTHSaleOperatorsUseCase,
    private val makeDTHRequestUseCase: GetMakeDTHRequestUseCase,
) : ViewModel() {
    /**
     * The five field-error values are string resource ids, not text, so the screen must resolve
     * them; null means the field passed its check.
     */
    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val route: Route? = null,
        val operatorErrorMessage: Int? = null,
        val nameErrorMessage: Int? = null,
        val mobileNumberErrorMessage: Int? = null,
        val addressErrorMessage: Int? = null,
        val pinCodeErrorMessage: Int? = null
    )

    data class DTHSaleOperatorUiState(
        val dthSaleOperator: List<DTHSaleOperatorsDataItem?>? = null
    )

    /**
     * A one-shot navigation signal; it stays set until onRouted clears it.
     */
    sealed class Route {
        object Submit : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _dthSaleOperatorUiState = MutableLiveData(DTHSaleOperatorUiState())
    val dthSaleOperatorUiState: LiveData<DTHSaleOperatorUiState> = _dthSaleOperatorUiState

    fun getDTHSaleOperators() {
        viewModelScope.launch {
            try {
                // Sets loading and wipes earlier message and error before the suspend call, so a
                // stale error is not shown while the request runs.
                _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
                val response = dthSaleOperatorsUseCase.getDTHSaleOperators()

                // Both conditions must hold: a "Success" status with a null or empty operator list
                // takes the else branch and reports response.message as the error.
                if (response.status == "Success" && !response.data?.dthOperators.isNullOrEmpty()) {
                    _uiState.value =
                        _uiState.value?.copy(loading = false, message = null, error = null)
                    _dthSaleOperatorUiState.value =
                        _dthSaleOperatorUiState.value?.copy(dthSaleOperator = response.data?.dthOperators)
                } else {
                    _uiState.value =
                        _uiState.value?.copy(loading = false, message = null, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value =
                    _uiState.value?.copy(loading = false, message = null, error = e.message)
            }
        }
    }

    /**
     * Forwards the raw field values unchanged; it does no validation itself and does not read the
     * error fields set by onSubmitClick.
     */
    fun makeDTHRequest(
        cmbOperator: String?,
        txtCustomerName: String?,
        txtCustomerMobileNo: String?,
        txtCustomerAddress: String?,
        txtCustomerPinCode: String?
    ) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
                val response = makeDTHRequestUseCase.makeDTHRequest(
                    cmbOperator,
                    txtCustomerName,
                    txtCustomerMobileNo,
                    txtCustomerAddress,
                    txtCustomerPinCode
                )

                // "Success" and "Pending" are handled the same way: the message is shown and
                // Route.Submit is set. Any other status, including null, becomes an error.
                when (response.status) {
                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(loading = false, message = response.message, error = null, route = Route.Submit)
                    }
                    "Pending" -> {
                        _uiState.value = _uiState.value?.copy(loading = false, message = response.message, error = null, route = Route.Submit)
                    }
                    else -> {
                        _uiState.value = _uiState.value?.copy(loading = false, message = null, error = response.message)
                    }
                }

            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, message = null, error = e.message)
            }
        }
    }
    /**
     * Only sets error ids and never starts the request. Only emptiness and minimum length are
     * checked, not digits. For example, mobile "98765" (length 5) and pin "560001" (length 6) give
     * a mobile error and no pin error.
     */
    fun onSubmitClick(
        operatorName: String?,
        name: String?,
        mobileNumber: String?,
        address: String?,
        pinCode: String?
    ) {
        val operatorNameError = if (operatorName.isNullOrEmpty()){
            R.string.please_select_operator
        }else null

        val nameError = if (name.isNullOrEmpty()){
            R.string.please_enter_person_name
        }else null

        val mobileNumberError = if (mobileNumber.isNullOrEmpty() || mobileNumber.length < 10) {
            R.string.please_enter_your_valid_mobile_number
        }else null

        val addressError = if (address.isNullOrEmpty()) {
            R.string.please_enter_address
        } else null

        val pinCodeError = if (pinCode.isNullOrEmpty() || pinCode.length < 6) {
            R.string.please_enter_valid_pincode
        } else null

        _uiState.value = _uiState.value?.copy(
            message = null,
            error = null,
            operatorErrorMessage = operatorNameError,
            nameErrorMessage = nameError,
            mobileNumberErrorMessage = mobileNumberError,
            addressErrorMessage = addressError,
            pinCodeErrorMessage = pinCodeError
        )
    }

    /**
     * Resets only the field errors; loading, message, error and route keep their values.
     */
    fun allErrorTextChange() {
        _uiState.value = _uiState.value?.copy(
            operatorErrorMessage = null,
            nameErrorMessage = null,
            mobileNumberErrorMessage = null,
            addressErrorMessage = null,
            pinCodeErrorMessage = null
        )
    }

    /**
     * Clearing the route keeps LiveData's replay of the last value, for example after a
     * configuration change, from navigating a second time.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }

}
