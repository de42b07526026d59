package com.ri.rechargeportal.presentation.matm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.matm.model.MATMTransactionDetailsData
import com.ri.rechargeportal.domain.matm.usecase.GetMATMTransactionDetailsUseCase
import kotlinx.coroutines.launch

/** Loads one stored transaction for its receipt. */
class MATMTransactionReceiptActivityViewModel(
    private val transactionDetailsUseCase: GetMATMTransactionDetailsUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val details: MATMTransactionDetailsData? = null,
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    fun getTransactionDetails(matmID: String?) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val response = transactionDetailsUseCase.getMATMTransactionDetails(matmID)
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
