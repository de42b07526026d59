/*
 * Sends the PAN card activation request and reports loading, message, error and a dashboard route
 * in one UiState. On success it also resets the stored service-list fetch time through
 * PreferenceHelper. onRouted clears the route once the screen has navigated.
 */
package com.ri.rechargeportal.presentation.pancard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.pancard.usecase.GetPancardActivationUseCase
import kotlinx.coroutines.launch

class PanCardActivationActivityViewModel(
    private val pancardActivationUseCase: GetPancardActivationUseCase,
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

    fun pancardActivate() {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
            try {
                val response = pancardActivationUseCase.pancardActivate()
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false, message = response.message, error = null, route = Route.DashboardActivity
                    )
                    // This runs after the success state is set. setValue notifies active observers
                    // at once, so the route can be acted on before this reset happens.
                    preferenceHelper.resetServiceListFetchTimeOnly()
                } else {
                    // A failed status leaves the route unset, so the screen stays where it is and
                    // shows the error.
                    _uiState.value = _uiState.value?.copy(loading = false, message = null, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, message = null, error = e.message)
            }
        }
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
