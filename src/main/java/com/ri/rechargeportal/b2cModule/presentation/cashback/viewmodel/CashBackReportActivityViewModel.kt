/*
 * Holds the cashback report as a single LiveData UiState and loads it once on creation. A load
 * first sets loading, then sets either the list or the error. Each step copies the previous state,
 * so a failed reload keeps the list that was shown before.
 */
package com.ri.rechargeportal.b2cModule.presentation.cashback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.b2cModule.domain.model.CashbackTransaction
import com.ri.rechargeportal.b2cModule.domain.usecase.GetCashbackTransactionsUseCase
import kotlinx.coroutines.launch

/** The B2C user's cashback entries; fetched on creation. */
class CashBackReportActivityViewModel(
    private val getCashbackTransactionsUseCase: GetCashbackTransactionsUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val transactions: List<CashbackTransaction>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    init {
        getCashbackTransactions()
    }

    fun getCashbackTransactions() {
        viewModelScope.launch {
            try {
                // Clearing the error here keeps an old error from being shown again while the new
                // load runs.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = getCashbackTransactionsUseCase.getCashbackTransactions()
                _uiState.value = if (response.status == "Success") {
                    // A success without data gives an empty list rather than null, so the screen
                    // shows its not-found text.
                    _uiState.value?.copy(loading = false, transactions = response.data.orEmpty())
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                // Any exception from the use case ends loading and becomes the error; its message
                // may be null.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }
}
