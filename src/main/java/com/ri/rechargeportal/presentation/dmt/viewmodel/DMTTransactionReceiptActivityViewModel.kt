package com.ri.rechargeportal.presentation.dmt.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.dmt.model.DMTTransactionDetailsData
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransactionDetailsUseCase
import kotlinx.coroutines.launch

/** Loads one money transfer for its receipt. */
class DMTTransactionReceiptActivityViewModel(
    private val transactionDetailsUseCase: GetDMTTransactionDetailsUseCase,
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val details: DMTTransactionDetailsData? = null,
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    fun getTransactionDetails(dmtId: String?) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = transactionDetailsUseCase.getTransactionDetails(dmtId)
                _uiState.value = if (result.status == "Success") {
                    _uiState.value?.copy(loading = false, details = result.data)
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }
}
