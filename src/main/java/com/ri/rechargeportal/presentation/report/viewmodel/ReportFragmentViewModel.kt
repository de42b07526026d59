/*
 * Loads report categories into one LiveData UiState and lets the view expand or collapse a single
 * category. Construction starts the load at once. fetchReportList sets loading, then either stores
 * the returned list or, on any Throwable, clears loading and marks the load as failed.
 * toggleCategory rebuilds the list with one item's isExpanded flipped, so each tap emits a new
 * state object.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.report.model.ReportCategory
import com.ri.rechargeportal.domain.report.usecase.ReportListUseCase
import kotlinx.coroutines.launch

class ReportFragmentViewModel(private val reportListUseCase: ReportListUseCase) : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState


    init {
        fetchReportList()
    }

    fun fetchReportList() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val data = reportListUseCase.getReportList()
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    success = true,
                    reportCategories = data
                )
            } catch (e: Throwable) {
                // On failure loading is cleared and success is set to false. Any categories loaded earlier stay shown.
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    success = false
                )
            }
        }
    }

    /**
     * A position outside the list matches no index, so the copied list is unchanged, and null
     * categories stay null. Example: position 1 on three items flips only the second.
     */
    fun toggleCategory(position: Int) {
        _uiState.value = _uiState.value?.let { currentState ->
            currentState.copy(
                reportCategories = currentState.reportCategories?.mapIndexed { index, item ->
                    if (index == position) item.copy(isExpanded = !item.isExpanded) else item
                }
            )
        }
    }

    data class UiState(
        val loading: Boolean = false,
        val success: Boolean? = null,
        val reportCategories: List<ReportCategory>? = null
    )
}
