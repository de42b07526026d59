/*
 * Keeps a receipt screen's state in a single LiveData. getTransactionDetails marks it loading,
 * awaits the subclass's fetch in viewModelScope, and then stores either the details or an error
 * message. The activity observes uiState and calls getTransactionDetails with the id from its
 * intent.
 */
package com.ri.rechargeportal.presentation.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Loads one stored transaction for its receipt; each service gives the call that [fetch]es it. */
abstract class FintechReceiptViewModel<D> : ViewModel() {

    /**
     * Each update copies the previous state, so fields that are not named keep their values.
     */
    data class UiState<D>(
        val loading: Boolean = false,
        val error: String? = null,
        val details: D? = null,
    )

    /** What a details call answered. */
    class Response<D>(val status: String?, val message: String?, val data: D?)

    private val _uiState = MutableLiveData(UiState<D>())
    val uiState: LiveData<UiState<D>> get() = _uiState

    protected abstract suspend fun fetch(id: String?): Response<D>

    fun getTransactionDetails(id: String?) {
        viewModelScope.launch {
            // Clears any earlier error before loading, so a stale message is not delivered again.
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val response = fetch(id)
                // Only the exact status "Success" counts as loaded. Any other status, including
                // null, turns the message into the error, and that message may itself be null.
                _uiState.value = if (response.status == "Success") {
                    _uiState.value?.copy(loading = false, details = response.data)
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                // Any thrown exception ends loading and reports its message, while details from an
                // earlier success are kept.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }
}
