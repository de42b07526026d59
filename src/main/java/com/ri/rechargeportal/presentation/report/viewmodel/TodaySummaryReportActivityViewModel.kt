/*
 * Fetches a summary report for a date range and exposes it as one LiveData UiState holding section
 * strings and recharge, AEPS and utility items. todaySummary marks loading and clears any earlier
 * error, calls the use case, then either copies all six fields from the result or records an
 * error. Nothing runs at construction, so the caller must invoke todaySummary with the dates.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.report.model.todaySummary.AEPSItem
import com.ri.rechargeportal.domain.report.model.todaySummary.RechargeItem
import com.ri.rechargeportal.domain.report.model.todaySummary.UtilityItem
import com.ri.rechargeportal.domain.report.usecase.todaySummary.GetTodaySummaryUseCase
import kotlinx.coroutines.launch

class TodaySummaryReportActivityViewModel(private val todaySummaryUseCase: GetTodaySummaryUseCase) : ViewModel() {

    private val _uiState: MutableLiveData<UiState> = MutableLiveData(UiState())
    val uiState: LiveData<UiState>
        get() = _uiState

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,

        val rechargeSection: String? = null,
        val aepsSection: String? = null,
        val utilitySection: String? = null,

        val rechargeItemList: RechargeItem? = null,
        val aepsItemList: AEPSItem? = null,
        val utilityItemList: UtilityItem? = null
    )


    fun todaySummary(fromDate: String, toDate: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val todaySummaryComponent = todaySummaryUseCase.todaySummary(fromDate, toDate)

                // Only an exact, case-sensitive "Success" counts as success, so a status such as
                // "success" takes the error branch.
                if (todaySummaryComponent.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null,
                        rechargeSection = todaySummaryComponent.data.sections.recharge,
                        aepsSection = todaySummaryComponent.data.sections.aeps,
                        utilitySection = todaySummaryComponent.data.sections.utility,
                        rechargeItemList = todaySummaryComponent.data.todaySummary.recharge,
                        aepsItemList = todaySummaryComponent.data.todaySummary.aeps,
                        utilityItemList = todaySummaryComponent.data.todaySummary.utility
                    )
                } else {
                    // On a status other than success, data from an earlier successful call stays
                    // in the state beside the new error.
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = todaySummaryComponent.message
                    )
                }
            } catch (e: Exception) {
                // Only Exception subclasses are caught here. Because e.message can be null, error
                // can end up null even though the call failed, while loading is still cleared.
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message
                )
            }
        }
    }
}
