/*
 * Asks a use case to activate a DMT service for a type and coordinates, and reports progress and
 * outcome through one LiveData of UiState. dmtServiceActivate sets loading, then on a "Success"
 * status stores the response message and a dashboard route and resets the stored service-list
 * fetch time. Any other status, or a thrown exception, becomes an error string instead. The screen
 * observes the route, navigates, then calls onRouted to clear it so the route is not acted on
 * again.
 */
package com.ri.rechargeportal.presentation.dmt.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTServiceActivationUseCase
import kotlinx.coroutines.launch

class DMTServiceActivationActivityViewModel(
    private val dmtServiceActivationUseCase: GetDMTServiceActivationUseCase,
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

    fun dmtServiceActivate(dmtType: String?, latitude: String?, longitude: String?) {

        viewModelScope.launch {
            // Clears the previous message and error so stale text is not shown while the new
            // request runs.
            _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
            try {
                val response = dmtServiceActivationUseCase.dmtServiceActivate(
                    dmtType = dmtType,
                    latitude = latitude,
                    longitude = longitude
                )
                // Exact, case-sensitive match: a status of "success" falls to the error branch.
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false, message = response.message, error = null, route = Route.DashboardActivity)

                    preferenceHelper.resetServiceListFetchTimeOnly()

                } else {
                    // Route is left unchanged, so a failure does not trigger navigation.
                    _uiState.value = _uiState.value?.copy(loading = false, message = null, error = response.message)
                }
            }catch (e: Exception){
                _uiState.value = _uiState.value?.copy(loading = false, message = null, error = e.message)
            }
        }
    }

    fun onRouted()
    {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
