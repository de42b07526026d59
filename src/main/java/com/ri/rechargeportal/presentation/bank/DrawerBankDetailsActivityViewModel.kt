/*
 * Fetches the admin bank list once, when the view model is created, and publishes progress as an
 * immutable UiState through LiveData. Each step copies the current state, so fields it doesn't
 * touch carry over.
 */
package com.ri.rechargeportal.presentation.bank

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.fundRequest.model.BankItems
import com.ri.rechargeportal.domain.fundRequest.usecase.GetAdminBanksUseCase
import kotlinx.coroutines.launch

class DrawerBankDetailsActivityViewModel(private val adminBanksUseCase: GetAdminBanksUseCase) : ViewModel() {

    // State management for UI
    private val _uiState: MutableLiveData<UiState> = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    init {
        getAdminBanks()
    }

    private fun getAdminBanks() {
        viewModelScope.launch {
            try {
                // Clears any earlier error while keeping the previous bank list visible during the
                // load.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val data = adminBanksUseCase.getAdminBanks()
                // Exact, case-sensitive match: any other status, including "success" in lower
                // case, takes the error branch with the returned message.
                if (data.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false, error = null,
                        bankList = data.banks
                    )
                } else {
                    // The bank list isn't reset here, so a failed load leaves earlier results
                    // shown beside the error.
                    _uiState.value = _uiState.value?.copy(loading = false, error = data.message)
                }
            } catch (e: Exception) {
                // A thrown exception becomes the error text; its message may be null, which leaves
                // error empty.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    // UI State data model
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val bankList: List<BankItems?>? = null,
    )
}
