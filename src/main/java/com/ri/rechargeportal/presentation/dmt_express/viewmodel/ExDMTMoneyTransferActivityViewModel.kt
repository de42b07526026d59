/*
 * Holds the money transfer screen's state as one immutable UiState in LiveData, and every change
 * replaces it with a copy. The list, verify and delete calls each launch a coroutine in
 * viewModelScope that sets loading on and clears the error; if that throws, loading is turned off
 * and the exception message is stored. Routes are one-shot signals: the add click sets one and the
 * screen must call onRouted to clear it.
 */
package com.ri.rechargeportal.presentation.dmt_express.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest
import kotlinx.coroutines.launch

class ExDMTMoneyTransferActivityViewModel : ViewModel() {

    /**
     * Each field defaults, so UiState() is idle, error-free and has no pending route.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,

    )



    /**
     * Verify carries the account owner's name and Delete a message, both nullable, for the screen
     * to show.
     */
    sealed class Route {
        object AddBeneficiary : Route()
        class Verify(val accountOwnerName: String?) : Route()
        class Delete(val message: String?) : Route()
    }

    /**
     * The value starts non-null, so the safe-call copies below have a state to copy from.
     */
    private val _uiState = MutableLiveData(UiState())

    val uiState: LiveData<UiState>
        get() = _uiState

    fun getBeneficiaryList(remitterMobileNo: String?,dmtType: String?) {
        viewModelScope.launch {
            try {
                _uiState.value =
                    _uiState.value?.copy(loading = true,error = null)

            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message
                )
            }
        }
    }


    fun verifyBeneficiaryDetails(request: VerifyBeneficiaryRequest) {
         viewModelScope.launch {
            try {
                _uiState.value =
                    _uiState.value?.copy(loading = true,error = null)

            }catch (e : Exception){
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message
                )
            }
        }
    }


    fun deleteBeneficiaryDetails(remitterMobileNo : String? ,beneficiaryId: String? ,otp : String? , otpRefId : String? , dmtType : String? ) {

        viewModelScope.launch {
            try {
                _uiState.value =
                    _uiState.value?.copy(loading = true,error = null)

            }catch (e: Exception){
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message
                )
            }
        }
    }


    fun onAddBeneficiaryClick() {
        // The previous error is cleared together with the new route, so the screen does not show
        // an old error while navigating.
        _uiState.value =
            _uiState.value?.copy(error = null,route = Route.AddBeneficiary)
    }


    /**
     * Only the route is reset; loading and error keep their current values.
     */
    fun onRouted() {
        _uiState.value =
            _uiState.value?.copy(route = null)
    }

}
