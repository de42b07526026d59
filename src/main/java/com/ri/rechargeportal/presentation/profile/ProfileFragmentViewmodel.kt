/*
 * Keeps the profile screen's state in one LiveData of UiState, and every method replaces it with a
 * modified copy so untouched fields carry over. The click handlers only set a route, which stays
 * set until onRouted clears it. getCertificate runs in viewModelScope and first turns loading on
 * and clears the error. It then stores the certificate url when the status is "Success", and
 * otherwise stores an error message. A thrown exception is also caught, turning loading off and
 * recording its message.
 */
package com.ri.rechargeportal.presentation.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ri.rechargeportal.domain.profile.usecase.GetCertificateUseCase

import kotlinx.coroutines.launch

class ProfileFragmentViewmodel(
    private val getCertificateUseCase: GetCertificateUseCase

) : ViewModel() {

    /**
     * Navigation targets the screen can be asked to open; the data objects are singletons, so a
     * route compares equal to itself across state copies.
     */
    sealed class Route {
        data object Logout : Route()
        data object EditProfile : Route()
        data object ChangePassword : Route()

        data object ChangeTPin : Route()
    }

    data class UiState(
        val route: Route? = null,
        val loading: Boolean = false,
        val error: String? = null,

        val url : String? = null
    )

    /**
     * Seeded with a default UiState so the safe-call copies below have a value to copy from rather
     * than writing null.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * Only route changes; loading, error and url keep their current values.
     */
    fun onLogoutClick() {
        _uiState.value = _uiState.value?.copy(
            route = Route.Logout
        )
    }

    fun onEditClick() {
        _uiState.value = _uiState.value?.copy(
            route = Route.EditProfile
        )
    }

    fun onChangePasswordClick() {
        _uiState.value = _uiState.value?.copy(
            route = Route.ChangePassword
        )
    }

    fun onChangeTPinClick() {
        _uiState.value = _uiState.value?.copy(
            route = Route.ChangeTPin
        )
    }

    /**
     * Resets route after navigation is handled; LiveData re-delivers its last value to new
     * observers, so a route left set would fire again.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(
            route = null
        )
    }

    fun getCertificate() {
        viewModelScope.launch {
            try {
                // Clears any earlier error before the request so a stale message does not show
                // during loading.
                _uiState.value = _uiState.value?.copy(
                    loading = true,
                    error = null
                )

                val result = getCertificateUseCase.getCertificate()

                // Exact, case-sensitive match: a status of "success" or null goes to the error
                // branch.
                if (result.status == "Success") {

                    // url becomes null if the result has no data or the data has no url.
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null,
                        url = result.data?.url
                    )

                } else {

                    // url is not touched here, so an earlier successful url stays in the state.
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = result.message
                    )
                }


            } catch (e: Exception) {

                // e.message may be null, leaving error null while loading ends.
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message
                )
            }
        }
    }

}
