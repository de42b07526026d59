/*
 * Sends the AEPS activation request and publishes one UiState with loading, the success message,
 * the error and a one-shot dashboard route. A "Success" response also resets the stored service
 * list fetch time. The activity clears the route through onRouted after acting on it.
 */
package com.ri.rechargeportal.presentation.aeps.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSServiceActivationUseCase
import kotlinx.coroutines.launch

class AEPSServiceActivationActivityViewModel(
    private val aepsServiceActivationUseCase: GetAEPSServiceActivationUseCase,
    private val preferenceHelper: PreferenceHelper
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

    fun aepsServiceActivate(aepsType: String?, latitude: String?, longitude: String?) {
        viewModelScope.launch {
            // The message and error from a previous attempt are cleared before each request.
            _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
            try {
                val response = aepsServiceActivationUseCase.aepsServiceActivate(aepsType, latitude, longitude)
                // Only the exact status "Success" activates; any other status shows the response
                // message as the error and leaves the route unset.
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false, message = response.message, error = null, route = Route.DashboardActivity
                    )
                    // The dashboard fetches the service list again, so it shows the new status.
                    preferenceHelper.resetServiceListFetchTimeOnly()
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, message = null, error = response.message)
                }
            } catch (e: Exception) {
                // A thrown exception ends loading and shows its message as the error.
                _uiState.value = _uiState.value?.copy(loading = false, message = null, error = e.message)
            }
        }
    }

    /**
     * Clears only the route, so the message and error stay as they were for the screen.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
