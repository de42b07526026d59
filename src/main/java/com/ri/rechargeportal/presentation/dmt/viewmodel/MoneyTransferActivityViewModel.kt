/*
 * Runs three network calls for the money-transfer home, all reporting through the shared uiState.
 * Each call sets loading and clears the old error, then on a "Success" status either stores data
 * or sets a Route. Any other status, or a thrown exception, puts the message into error. The
 * beneficiary list lives in its own beneficiaryDetailsUiState, so a failed verify or delete leaves
 * the rows on screen. A route stays in uiState until the screen calls onRouted.
 */
package com.ri.rechargeportal.presentation.dmt.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.dmt.model.BeneficiaryListDataItem
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.usecase.GetBeneficiaryListUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDeleteBeneficiaryDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetVerifyBeneficiaryDetailsUseCase
import kotlinx.coroutines.launch

/**
 * The money-transfer home: the remitter's beneficiary list, and verifying or deleting one of them.
 */
class MoneyTransferActivityViewModel(
    private val beneficiaryListUseCase: GetBeneficiaryListUseCase,
    private val verifyBeneficiaryDetailsUseCase: GetVerifyBeneficiaryDetailsUseCase,
    private val deleteBeneficiaryDetailsUseCase: GetDeleteBeneficiaryDetailsUseCase,
) : ViewModel() {

    /** One-shot navigation targets; the screen calls onRouted after acting on one. */
    sealed class Route {
        /**
         * Set locally by onAddBeneficiaryClick, with no network call involved.
         */
        object AddBeneficiary : Route()
        /**
         * Carries the account owner name returned by the verification call, or "" when the reply
         * has none.
         */
        class Verify(val accountOwnerName: String) : Route()
        /**
         * Carries the server's success message, or "" when it is null.
         */
        class Delete(val message: String) : Route()
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
    )

    /**
     * beneficiaryList stays null until the first successful load.
     */
    data class BeneficiaryDetailsUiState(
        val beneficiaryList: List<BeneficiaryListDataItem>? = null,
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    private val _beneficiaryDetailsUiState = MutableLiveData(BeneficiaryDetailsUiState())
    val beneficiaryDetailsUiState: LiveData<BeneficiaryDetailsUiState> get() = _beneficiaryDetailsUiState

    fun getBeneficiaryList(remitterMobileNo: String?, dmtType: String?) {
        viewModelScope.launch {
            // Loading is set before the try block, and both the failure branch and the catch end
            // it, so the loader never stays on.
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = beneficiaryListUseCase.getBeneficiaryList(remitterMobileNo, dmtType)
                if (result.status == "Success") {
                    // The new list replaces the old one entirely. A "Success" reply with null data
                    // publishes a null list.
                    _beneficiaryDetailsUiState.value = BeneficiaryDetailsUiState(result.data)
                    _uiState.value = _uiState.value?.copy(loading = false)
                } else {
                    // On a failed load the previously published list stays untouched.
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun verifyBeneficiaryDetails(request: VerifyBeneficiaryRequest) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = verifyBeneficiaryDetailsUseCase.verifyBeneficiaryDetails(request)
                if (result.status == "Success") {
                    // A successful reply without data gives Verify(""), since the missing owner
                    // name becomes an empty string.
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        route = Route.Verify(result.data?.accountOwnerName.orEmpty())
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * The OTP and its reference are passed straight to the use case. Nothing in this class
     * requests or checks them.
     */
    fun deleteBeneficiaryDetails(
        remitterMobileNo: String?,
        beneficiaryId: String?,
        otp: String?,
        otpRefId: String?,
        dmtType: String?,
    ) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = deleteBeneficiaryDetailsUseCase.deleteBeneficiaryDetails(
                    remitterMobileNo, beneficiaryId, otp, otpRefId, dmtType
                )
                if (result.status == "Success") {
                    // The published list is not changed by a delete. Only a new getBeneficiaryList
                    // call replaces it.
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        route = Route.Delete(result.message.orEmpty())
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onAddBeneficiaryClick() {
        // The error is cleared together with setting the route. Otherwise this emission would
        // carry the old error again and the screen would show its dialog a second time. Loading is
        // left as it is.
        _uiState.value = _uiState.value?.copy(error = null, route = Route.AddBeneficiary)
    }

    fun onRouted() {
        // Only the route is cleared. An observer that subscribes again, for example after
        // rotation, then gets no navigation, while loading and error stay as they are.
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
