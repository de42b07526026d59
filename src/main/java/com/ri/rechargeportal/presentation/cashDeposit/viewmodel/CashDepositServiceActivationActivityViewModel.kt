/*
 * Drives the cash-deposit service activation screen. cashDepositActivate calls the use case in
 * viewModelScope and publishes loading, message, error and navigation through a single UiState
 * LiveData. onRouted clears route, so a navigation that has already been handled is not delivered
 * again to later observers.
 */
package com.ri.rechargeportal.presentation.cashDeposit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.data.cashDeposit.model.CashDepositServiceActivationResponse
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositServiceActivationUseCase
import kotlinx.coroutines.launch

class CashDepositServiceActivationActivityViewModel(
    private val preferenceHelper: PreferenceHelper,
    private val cashDepositServiceActivationUseCase: GetCashDepositServiceActivationUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val route: Route? = null
    )

    sealed class Route {
        object DashboardActivity : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    fun cashDepositActivate(cashDepositType: String?) {
        viewModelScope.launch {
            try {
                // Clears any earlier message and error but keeps route as it was, so an old route
                // stays until onRouted runs.
                _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
                val result: CashDepositServiceActivationResponse =
                    cashDepositServiceActivationUseCase.cashDepositActivate(
                        cashDepositType
                    )
                // Only the exact string "Success" counts as success; any other status, including a
                // differently cased one, shows result.message as an error.
                if (result.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        message = result.message,
                        error = null,
                        route = Route.DashboardActivity
                    )
                    // The reset happens only on success, after the state update above has already
                    // posted the Dashboard route.
                    preferenceHelper.resetServiceListFetchTimeOnly()
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        message = null,
                        error = result.message
                    )
                }
            } catch (e: Exception) {
                // A thrown failure, such as one from the use case call, ends loading and shows the
                // exception's message, which may be null.
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    message = null,
                    error = e.message
                )
            }
        }
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
