/*
 * Runs a recharge search by number and publishes loading, the error text and the found list in one
 * UiState.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportData
import com.ri.rechargeportal.domain.report.usecase.rechargeReportByNumber.GetRechargeReportByNumberUseCase
import kotlinx.coroutines.launch

/** Holds the recharges found for one number; a null list means no search has run. */
class RechargeReportByNumberActivityViewModel(
    private val rechargeReportByNumberUseCase: GetRechargeReportByNumberUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val rechargeReportByNumberList: List<RechargeReportData>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * A success with no rows stores an empty list, not null, so the screen can tell nothing found
     * from not searched; a failure or exception keeps the previous list and sets error.
     */
    fun getRechargeReportByNumber(number: String) {
        viewModelScope.launch {
            // Clears the old error before the request; the list stays in place while loading.
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = rechargeReportByNumberUseCase.getRechargeReportByNumber(number)
                _uiState.value = if (result.status == "Success") {
                    _uiState.value?.copy(loading = false, rechargeReportByNumberList = result.rechargeReport.orEmpty())
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Returns to the not-searched state; loading is left as it is.
     */
    fun clearList() {
        _uiState.value = _uiState.value?.copy(rechargeReportByNumberList = null, error = null)
    }
}
