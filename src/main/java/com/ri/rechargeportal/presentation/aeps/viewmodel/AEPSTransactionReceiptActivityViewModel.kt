package com.ri.rechargeportal.presentation.aeps.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionDetailsData
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSTransactionDetailsUseCase
import kotlinx.coroutines.launch

/** Loads one stored transaction for its receipt. */
class AEPSTransactionReceiptActivityViewModel(
    private val transactionDetailsUseCase: GetAEPSTransactionDetailsUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val details: AEPSTransactionDetailsData? = null,
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    fun getTransactionDetails(aepsID: String?) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val response = transactionDetailsUseCase.getAEPSTransactionDetails(aepsID)
                _uiState.value = if (response.status == "Success") {
                    _uiState.value?.copy(loading = false, details = response.data)
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }
}
