/*
 * Loads the fund request history through the use case into a single LiveData UiState. Loading is
 * raised first, then either the history or an error message replaces it. The first load starts in
 * init, so the screen gets data without calling anything, and getFundRequestHistory can be called
 * again to refresh.
 */
package com.ri.rechargeportal.presentation.fundRequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.fundRequest.model.FundRequestHistoryItem
import com.ri.rechargeportal.domain.fundRequest.usecase.GetFundRequestHistoryUseCase
import kotlinx.coroutines.launch

class FundRequestHistoryActivityViewModel(
    private val getPaymentRequestHistoryUseCase: GetFundRequestHistoryUseCase,
) : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    init {
        getFundRequestHistory()
    }

    fun getFundRequestHistory() {
        viewModelScope.launch {
            try {
                // Clearing error here means a retry hides the previous failure while it runs.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = getPaymentRequestHistoryUseCase.getFundRequestHistory()
                // Only the exact status text "Success" counts as success. Any other status puts
                // the server's message into error, and a null history from the server becomes an
                // empty list.
                _uiState.value = if (response.status == "Success") {
                    _uiState.value?.copy(loading = false, history = response.history.orEmpty())
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val history: List<FundRequestHistoryItem>? = null,
    )
}
