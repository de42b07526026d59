/*
 * Runs a single MATM service activation request and reports its progress through one LiveData
 * UiState. matmServiceActivate sets loading, calls the use case in viewModelScope, and then writes
 * either the server message with a dashboard route or an error. On success it also resets the
 * stored service-list fetch time. The screen observes uiState, navigates when route is set, and
 * then calls onRouted so the same route is not delivered again.
 */
package com.ri.rechargeportal.presentation.matm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.matm.usecase.GetMATMServiceActivationUseCase
import kotlinx.coroutines.launch

class MATMServiceActivationActivityViewModel(
    private val matmServiceActivationUseCase: GetMATMServiceActivationUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val route: Route? = null
    )

    sealed class Route { object DashboardActivity : Route() }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /** ---------------- Activate MATM service ---------------- */
    fun matmServiceActivate() {
        viewModelScope.launch {
            try {
                // Clears any earlier message and error so old text is not shown during a new
                // attempt; route is left unchanged.
                _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
                val response = matmServiceActivationUseCase.matmServiceActivate()
                // Only the exact, case-sensitive string "Success" counts; any other status falls
                // into the error branch with the server's message.
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        message = response.message, // server message
                        error = null,
                        route = Route.DashboardActivity
                    )
                    preferenceHelper.resetServiceListFetchTimeOnly()
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        message = null,
                        error = response.message
                    )
                }
            } catch (e: Exception) {
                // Any exception from the use case ends loading. error gets the exception message,
                // which can be null, leaving both message and error null.
                _uiState.value = _uiState.value?.copy(loading = false, message = null, error = e.message)
            }
        }
    }

    /**
     * Keeps message and error and drops only route, so the screen can still show the outcome after
     * navigating.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }

}
