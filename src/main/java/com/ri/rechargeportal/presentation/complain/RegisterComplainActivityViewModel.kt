/*
 * Holds the complaint screen's state as one immutable UiState in LiveData. makeComplain runs the
 * use case in viewModelScope: it first marks the state as loading, then replaces it with either a
 * success message plus the ShowSuccessDialog route, or an error text. The route is a one-shot
 * signal that stays set until the screen calls onRouted.
 */
package com.ri.rechargeportal.presentation.complain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.data.transactions.model.MakeComplainResponse
import com.ri.rechargeportal.domain.transactions.usecase.GetMakeComplainUseCase
import kotlinx.coroutines.launch

class RegisterComplainActivityViewModel(private val makeComplainUseCase: GetMakeComplainUseCase) :
    ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val route: Route? = null
    )

    sealed class Route {
        object ShowSuccessDialog : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    fun makeComplain(txtRechargeId: String, txtMessage: String) {
        viewModelScope.launch {
            try {
                //Loading = true  Before API Call
                _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)

                val makeComplainResponse: MakeComplainResponse =
                    makeComplainUseCase.makeComplain(txtRechargeId, txtMessage)


                // The status has to match "Success" exactly, case included. Any other value is
                // treated as a failure, and the server's message becomes the error.
                if (makeComplainResponse.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        message = makeComplainResponse.message,
                        error = null,
                        route = Route.ShowSuccessDialog
                    )

                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        message = null,
                        error = makeComplainResponse.message
                    )
                }
            } catch (e: Exception) {
                // A thrown exception also ends the loading state. Its message, which can be null,
                // becomes the error text.
                _uiState.value = _uiState.value?.copy(loading = false, message = null, error = e.message)
            }
        }
    }

    fun onRouted() {
        // Clears only the route, so the other fields of the state stay as they were.
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
