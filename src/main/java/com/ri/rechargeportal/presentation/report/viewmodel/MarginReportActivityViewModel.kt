/*
 * Backs a margin report screen by loading report rows page by page into one growing list,
 * supplying the operator list from preferences or the network, and handling back navigation. State
 * reaches the UI through three LiveData streams: uiState for loading, errors and routes,
 * operatorsUiState, and marginReportsUiState. getMarginReport and getInitialMarginReports share
 * the paging fields and reportJob. getInitialMarginReports starts a new query, and later
 * getMarginReport calls with the same filters append the following pages.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorsUseCase
import com.ri.rechargeportal.domain.report.model.marginReport.MarginReportsItem
import com.ri.rechargeportal.domain.report.usecase.marginReport.GetMarginReportsUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MarginReportActivityViewModel(
    private val preferenceHelper: PreferenceHelper,
    private val marginReportsUseCase: GetMarginReportsUseCase,
    private val operatorsUseCase: GetOperatorsUseCase
) : ViewModel() {

    /**
     * Offset sent as the skip argument, which grows by PAGE_SIZE after each successful page.
     */
    private var currentSkip = 0
    /**
     * Blocks overlapping page requests. It is set before launching and cleared in the finally
     * block or by whoever cancels the job.
     */
    private var isLoadingMoreData = false
    private var isLastPage: Boolean = false
    private var reportJob: Job? = null

    companion object {
        /**
         * A response with fewer items than this is taken as the last page.
         */
        private const val PAGE_SIZE = 1000
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val route: Route? = null
    )

    sealed class Route {
        object DashboardActivity : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _operatorsUiState = MutableLiveData(OperatorsUiState())
    val operatorsUiState: LiveData<OperatorsUiState> = _operatorsUiState

    data class OperatorsUiState(
        val operators: List<OperatorDataItemResponse>? = null
    )

    private val _marginReportsUiState = MutableLiveData(MarginReportsUiState())
    val marginReportsUiState: LiveData<MarginReportsUiState> = _marginReportsUiState

    data class MarginReportsUiState(
        val list: List<MarginReportsItem>? = null
    )


    /**
     * Cancels any running request first so a late page from the old filters cannot be appended to
     * the new list.
     */
    fun getInitialMarginReports(fromDate: String, toDate: String, reportOperator: String?) {
        reportJob?.cancel()
        isLoadingMoreData = false
        currentSkip = 0
        isLastPage = false
        _marginReportsUiState.value = MarginReportsUiState()
        getMarginReport(fromDate, toDate, reportOperator)
    }

    fun getMarginReport(fromDate: String, toDate: String, reportOperator: String?) {
        // Calls made while a page is loading, or after the last page, are ignored.
        if (isLoadingMoreData || isLastPage) {
            return
        }

        // The first page shows the full loading state, and later pages show only isLoadingMore.
        if (currentSkip == 0) {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
        } else {
            _uiState.value = _uiState.value?.copy(isLoadingMore = true)
        }
        isLoadingMoreData = true

        reportJob = viewModelScope.launch {
            try {
                val res = marginReportsUseCase.getMarginReport(
                    currentSkip.toString(),
                    PAGE_SIZE.toString(),
                    fromDate,
                    toDate,
                    reportOperator
                )

                // Any status other than exactly "Success" becomes an error. currentSkip and
                // isLastPage stay unchanged, so a retry fetches the same page.
                if (res.status == "Success") {
                    val currentList = _marginReportsUiState.value?.list?.toMutableList()
                        ?: mutableListOf()
                    val newItems = res.marginReport ?: emptyList()
                    currentList.addAll(newItems)
                    _marginReportsUiState.value = _marginReportsUiState.value?.copy(list = currentList)
                    // For example, 1000 items keeps paging with currentSkip at 1000, while 250
                    // items ends it. A null marginReport counts as zero items and also ends
                    // paging.
                    isLastPage = newItems.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE
                    _uiState.value = _uiState.value?.copy(loading = false, error = null, isLoadingMore = false)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = res.message, isLoadingMore = false
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job ends as cancelled instead of showing its message as
                // an error.
                throw e
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message, isLoadingMore = false)
            } finally {
                // A cancelled job leaves the flag alone, because the code that cancelled it resets
                // the flag itself and may already have started a newer request.
                if (isActive) isLoadingMoreData = false
            }
        }
    }

    private fun getAllOperatorsFromApi() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val res = operatorsUseCase.getAllOperators()
                val operators = res.operators
                // An empty operator list counts as failure, so nothing is cached and res.message
                // is shown.
                if (res.status == "Success" && !operators.isNullOrEmpty()) {
                    // Save to LiveData and preference
                    _operatorsUiState.value = _operatorsUiState.value?.copy(operators = operators)
                    saveOperatorsList(operators)
                    // The fetch time is stored next to the list, but nothing here reads it.
                    saveOperatorsFetchTime(System.currentTimeMillis())
                    _uiState.value = _uiState.value?.copy(loading = false)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = res.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    private fun saveOperatorsList(operators: List<OperatorDataItemResponse>) {
        preferenceHelper.saveOperatorList(operators)
    }

    private fun saveOperatorsFetchTime(time: Long) {
        preferenceHelper.saveOperatorListFetchTime(time)
    }

    fun getOperator() {
        viewModelScope.launch {
            try {
                // The cache read does not show a loading state. Only the network fallback sets
                // loading to true.
                _uiState.value = _uiState.value?.copy(loading = false)

                val cachedList = preferenceHelper.getOperatorList()

                // A non-empty cached list skips the network call entirely.
                if (!cachedList.isNullOrEmpty()) {
                    // Use cached list
                    _operatorsUiState.value = _operatorsUiState.value?.copy(operators = cachedList)
                } else {
                    // Fetch from API if cache is empty
                    getAllOperatorsFromApi()
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onBackClick() {
        // While a report is shown, back cancels loading and clears the list to null, which returns
        // to the filter view. Only when no list is shown does it route to the dashboard.
        // currentSkip and isLastPage are reset later by getInitialMarginReports.
        if (_marginReportsUiState.value?.list != null) {
            reportJob?.cancel()
            isLoadingMoreData = false
            _marginReportsUiState.value = _marginReportsUiState.value?.copy(list = null)
        } else {
            _uiState.value = _uiState.value?.copy(route = Route.DashboardActivity)
        }
    }

    /**
     * Clears the route after the UI has navigated so that a redelivered uiState does not navigate
     * again.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
