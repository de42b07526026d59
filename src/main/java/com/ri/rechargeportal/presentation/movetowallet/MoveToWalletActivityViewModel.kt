/*
 * Runs the move-to-wallet screen. As soon as the view model is created it loads the exchange
 * settings, then publishes both the full settings and the list of exchange type names. After that
 * it checks and sends exchange requests. Every outcome goes into one UiState held in LiveData, and
 * each update copies the previous state so the fields it does not touch are kept. The screen must
 * call onRouted after it handles the Exchange route, and onAllErrorStateChange to drop errors;
 * until then the route and the errors stay set.
 */
package com.ri.rechargeportal.presentation.movetowallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.moveToWallet.model.ExchangeSettingsData
import com.ri.rechargeportal.domain.moveToWallet.usecase.GetExchangeSettingsUseCase
import com.ri.rechargeportal.domain.moveToWallet.usecase.GetExchangeWalletUseCase
import kotlinx.coroutines.launch

class MoveToWalletActivityViewModel(
    private val exchangeSettingsUseCase: GetExchangeSettingsUseCase,
    private val exchangeWalletUseCase: GetExchangeWalletUseCase,
) : ViewModel() {

    /**
     * Starts from a default UiState and is never set to null here, so every ?.copy update below
     * takes effect.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /** The exchange types' charges and bonuses, for the screen's net amount. */
    private val _exchangeSettingsData = MutableLiveData<ExchangeSettingsData?>()
    val exchangeSettingsData: LiveData<ExchangeSettingsData?> = _exchangeSettingsData

    init {
        getExchangeSettings()
    }

    private fun getExchangeSettings() {
        viewModelScope.launch {
            try {
                // Clears any earlier error before loading, so a stale message is not shown while
                // the settings are fetched.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = exchangeSettingsUseCase.getExchangeSettings()
                // Only the exact status "Success" counts. Any other status shows the server's
                // message as the error, and a thrown exception shows its own message instead.
                if (response.status == "Success") {
                    _exchangeSettingsData.value = response.data
                    // exchangeTypes stays null when the answer carries no data.
                    _uiState.value = _uiState.value?.copy(loading = false, exchangeTypes = response.data?.exchangeTypes)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onExchangeClick(amount: String, tPin: String, exchangeType: String?) {
        // The amount is refused when it is blank, not a number, zero or negative. For example,
        // "abc" parses to null, falls back to 0.0 and gets the error, while "10.5" passes. Each
        // error value is a string resource id, or null.
        val amountError = R.string.Please_enter_amount.takeIf { (amount.toDoubleOrNull() ?: 0.0) <= 0.0 }
        val pinError = R.string.Please_enter_valid_pin.takeIf { tPin.isEmpty() }
        val typeError = R.string.Please_select_exchange_type.takeIf { exchangeType == null }
        // All three field errors are written at once, so a field that has been fixed loses its
        // error on the next click. The old request error and success message are dropped as well.
        _uiState.value = _uiState.value?.copy(
            error = null, message = null,
            amountErrorMessage = amountError, pinErrorMessage = pinError, typeErrorMessage = typeError,
        )
        // Testing exchangeType itself, rather than typeError, lets Kotlin treat it as non-null in
        // the exchange call below.
        if (amountError != null || pinError != null || exchangeType == null) return

        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = exchangeWalletUseCase.exchangeWallet(amount, tPin, exchangeType)
                _uiState.value = if (response.status == "Success") {
                    // The route tells the screen to act once, and the success message travels with
                    // it until onRouted.
                    _uiState.value?.copy(loading = false, message = response.message, route = Route.Exchange)
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** The success message belongs to the handled route, so it is cleared with it. */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null, message = null)
    }

    /**
     * Resets only the error fields; loading, message, route and the exchange types are kept.
     */
    fun onAllErrorStateChange() {
        _uiState.value = _uiState.value?.copy(
            error = null, amountErrorMessage = null, pinErrorMessage = null, typeErrorMessage = null
        )
    }

    /**
     * The three *ErrorMessage fields hold string resource ids, while error and message hold text
     * from the server or from an exception.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val route: Route? = null,
        val exchangeTypes: List<String>? = null,
        val amountErrorMessage: Int? = null,
        val pinErrorMessage: Int? = null,
        val typeErrorMessage: Int? = null,
    )

    sealed class Route {
        object Exchange : Route()
    }
}
