/*
 * Runs a transaction-PIN screen. It checks three PIN fields locally, then asks one use case to
 * change the PIN, or another to generate a new PIN when the user taps forgot. Every action writes
 * a fresh copy of a single UiState into LiveData, which the screen observes; loading state, a
 * one-shot route and the server and field messages all live there. The network calls run in
 * viewModelScope, so they are cancelled with the ViewModel. The screen calls onRouted and
 * onMessageShown after it acts on a route or a message.
 */
package com.ri.rechargeportal.presentation.changeTpin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.changeTpin.usecase.ChangeTPinUseCase
import com.ri.rechargeportal.domain.changeTpin.usecase.GenerateTPinUseCase
import kotlinx.coroutines.launch

class ChangeTPinViewModel(
    private val generateTPinUseCase: GenerateTPinUseCase,
    private val changeTPinUseCase: ChangeTPinUseCase,
    private val preferenceHelper: PreferenceHelper,
) : ViewModel() {
    /**
     * Field errors are string resource ids that the screen resolves; errorMessage and
     * responseMessage hold server text or an exception message, and either may be null.
     */
    data class UiState(
        val loading: Boolean = false,
        val route: Route? = null,
        var responseMessage: String? = null,
        val errorMessage: String? = null,
        val currentTPinErrorMessage: Int? = null,
        val newTPinErrorMessage: Int? = null,
        val confirmTPinErrorMessage: Int? = null
    )
    /**
     * The state starts non-null, so each `?.copy` below finds a value to copy.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    sealed class Route {
        data object Submit : Route()
    }

    /**
     * Sets loading first. Only when the status is "Success" does it store "No" as the
     * force-PIN-change status and then emit Route.Submit with the server message. Any other
     * status, or a thrown exception, ends loading and shows the message as an error.
     */
    private fun changePIN(currentTPin: String, newTPin: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = changeTPinUseCase.changePIN(currentTPin, newTPin)
                // The match is exact and case-sensitive, so "success" counts as a failure.
                val status = response.status == "Success"
                if (status) {
                    preferenceHelper.storeForcePinChangeStatus("No")
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        route = Route.Submit,
                        responseMessage = response.message
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        errorMessage = response.message
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    errorMessage = e.message
                )
            }
        }
    }


    /**
     * Follows the same flow as changePIN but never routes, and it sets responseMessage and
     * errorMessage as a pair, so only one of them is non-null afterwards.
     */
    private fun generatePIN() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = generateTPinUseCase.generateNewPIN()
                val status = response.status == "Success"
                if (status) {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        responseMessage = response.message,
                        errorMessage = null
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        responseMessage = null,
                        errorMessage = response.message
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    responseMessage = null,
                    errorMessage = e.message
                )
            }
        }
    }

    fun onForgotClick() {
        generatePIN()
    }

    /**
     * Validates all three fields before any request, so every failing field shows its error at
     * once. For example, "12", "12345", "12344" gives the minimum-length error on current, none on
     * new and pin_do_not_match on confirm, and nothing is sent.
     */
    fun onSubmitClick(
        currentTPin: String,
        newTPin: String,
        confirmTPin: String,
    ) {
        val currentTPinErrorMessage = when {
            // The length test already covers empty input; only a minimum length is enforced here,
            // not a maximum or digits only.
            currentTPin.isEmpty() || currentTPin.length < 4 -> R.string.please_enter_min_4_digit
            else -> null
        }

        val newTPinErrorMessage = when {
            newTPin.isEmpty() || newTPin.length < 4-> R.string.please_enter_min_4_digit
            else -> null
        }

        val confirmTPinErrorMessage = when {
            // An empty confirmation gets its own message before the match check, and its length is
            // covered because it must equal newTPin.
            confirmTPin.isEmpty() -> R.string.please_enter_valid_pin
            newTPin != confirmTPin -> R.string.pin_do_not_match
            else -> null
        }

        // Clears old server messages and writes all three field results, nulls included, so errors
        // fixed since the last submit disappear.
        _uiState.value = _uiState.value?.copy(
            responseMessage = null,
            errorMessage = null,
            currentTPinErrorMessage = currentTPinErrorMessage,
            newTPinErrorMessage = newTPinErrorMessage,
            confirmTPinErrorMessage = confirmTPinErrorMessage
        )
        val isAnyError = listOf(
            currentTPinErrorMessage,
            newTPinErrorMessage,
            confirmTPinErrorMessage
        ).any { it != null }

        // Returning here means loading is never set when validation fails.
        if (isAnyError) return

        changePIN(
            currentTPin = currentTPin,
            newTPin = newTPin
        )
    }
    fun onCurrentTPinTextChange() {
        _uiState.value = _uiState.value?.copy(
            currentTPinErrorMessage = null
        )
    }

    fun onNewTPinTextChange() {
        _uiState.value = _uiState.value?.copy(
            newTPinErrorMessage = null
        )
    }

    fun onConfirmTPinTextChange() {
        _uiState.value = _uiState.value?.copy(
            confirmTPinErrorMessage = null
        )
    }

    /**
     * Clears the route once the screen has navigated, so a later emission does not trigger the
     * navigation again.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(
            route = null
        )
    }

    /**
     * Clears the server messages once the screen has shown them, so a later emission, or the
     * replay to a recreated screen, does not show them again.
     */
    fun onMessageShown() {
        _uiState.value = _uiState.value?.copy(responseMessage = null, errorMessage = null)
    }
}
