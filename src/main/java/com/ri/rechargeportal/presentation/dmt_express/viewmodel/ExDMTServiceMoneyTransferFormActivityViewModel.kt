/*
 * Validates the remitter mobile number on the express money-transfer form and publishes the
 * outcome as one LiveData UiState for the screen to observe. Every action replaces the state
 * through copy, so fields it does not name keep their values.
 */
package com.ri.rechargeportal.presentation.dmt_express.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import kotlinx.coroutines.launch

class ExDMTServiceMoneyTransferFormActivityViewModel : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val mobileNumberErrorMessage: Int? = null
    )

    sealed class Route {
        class Search(val status: String): Route()
    }

    // Search method for mobile validation
    fun onSearchClick(mobileNumber: String?, dmtType: String) {
        // Errors are kept by position, index 0 being the mobile number: "98765" gives
        // please_enter_valid_mobile, "9876543210" gives null.
        val errors = mutableListOf<Int?>()
        errors.add(
            if (mobileNumber.isNullOrEmpty() || mobileNumber.length < 10)
                R.string.please_enter_valid_mobile
            else null
        )
        // Published before the early return, so valid input also clears an earlier error.
        _uiState.value = _uiState.value?.copy(mobileNumberErrorMessage = errors[0])

        if (errors.any { it != null }) return
        getRemitterDetails(mobileNumber, dmtType)
    }

    // method for getting remitter details
    fun getRemitterDetails(remitterMobileNo: String?, dmtType: String) {
        viewModelScope.launch {
            try {
                // Loading is raised and any old error cleared; the catch stores the exception
                // message and drops loading.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    // method for all error reset
    fun allErrorTextChange() {
        _uiState.value = _uiState.value?.copy(
            mobileNumberErrorMessage = null
        )
    }

    // method for reset route
    fun onRouted() {
        // Clearing route and error keeps a handled value from firing again when the observer
        // re-subscribes.
        _uiState.value = _uiState.value?.copy(route = null, error = null)
    }

}
