/*
 * Pages an online fund payment report for a date range, ten rows at a time, and exposes the
 * accumulated rows and the loading, error and route state as LiveData.
 * getInitialOnlineFundPaymentReportData resets paging and loads the first page, and later
 * getOnlinePaymentReport calls append pages until a short page ends the report. A generation
 * counter lets a new search or a back press discard responses still in flight. A back press clears
 * a shown list first and otherwise asks the screen to route to the dashboard, which onRouted
 * acknowledges.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.report.model.onlineFundPayment.OnlineFundPaymentItem
import com.ri.rechargeportal.domain.report.usecase.onlineFundPayment.GetOnlineFundPaymentReportUseCase
import kotlinx.coroutines.launch

class OnlineFundPaymentReportActivityViewModel(
    private val onlineFundPaymentReportUseCase: GetOnlineFundPaymentReportUseCase
) : ViewModel() {

    sealed class Route {
        object DashboardActivity : Route()
    }

    companion object {
        private const val PAGE_SIZE = 10
    }

    private var currentSkip = 0
    private var isLoadingMoreData = false
    private var isLastPage = false
    /**
     * Each launched request captures this value and ignores its own result once the value has been
     * bumped.
     */
    private var loadGeneration = 0

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _onlineFundPaymentReportUiState = MutableLiveData(OnlineFundPaymentReportUiState())
    val onlineFundPaymentReportUiState: LiveData<OnlineFundPaymentReportUiState> = _onlineFundPaymentReportUiState

    fun getInitialOnlineFundPaymentReportData(fromDate: String, toDate: String){
        currentSkip = 0
        isLastPage = false
        // A new search supersedes any page still loading for the previous dates.
        loadGeneration++
        isLoadingMoreData = false
        // RESET UI LIST
        _onlineFundPaymentReportUiState.value = OnlineFundPaymentReportUiState()
        getOnlinePaymentReport(fromDate, toDate)
    }

    fun getOnlinePaymentReport(fromDate: String, toDate: String){
        // This skips a call while a page is in flight or after the last page. The reset above
        // clears both flags, so a new search always proceeds.
        if (isLoadingMoreData || isLastPage) return

        // A skip of 0 means the first page, which gets the full loading state and clears any old
        // error. Later pages only show the footer spinner.
        if (currentSkip == 0) {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
        } else {
            _uiState.value = _uiState.value?.copy(isLoadingMore = true)
        }

        isLoadingMoreData = true
        val generation = loadGeneration

        viewModelScope.launch {
            try {
                val response = onlineFundPaymentReportUseCase.getOnlinePaymentReport(currentSkip.toString(), PAGE_SIZE.toString(), fromDate, toDate)
                // A newer search or a back press has bumped the generation, so this response
                // belongs to a superseded load.
                if (generation != loadGeneration) return@launch
                if (response.status == "Success"){
                    // SAFELY COPY OLD LIST
                    val updatedList = _onlineFundPaymentReportUiState.value?.list
                        ?.toMutableList() ?: mutableListOf()

                    val newData = response.onlinePaymentReport.orEmpty()
                    updatedList.addAll(newData)
                    // APPLY LIST UPDATE HERE
                    _onlineFundPaymentReportUiState.value = _onlineFundPaymentReportUiState.value?.copy(list = updatedList)

                    // For example, 10 rows move the skip from 0 to 10 and allow another page,
                    // while 7 rows or 0 rows mark the last page.
                    isLastPage = newData.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE

                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null,
                        isLoadingMore = false
                    )
                }else {
                    // A non-Success status leaves the list and the skip unchanged, so the next
                    // call asks for the same page again.
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = response.message,
                        isLoadingMore = false
                    )
                }

            } catch (exception: Exception) {
                if (generation != loadGeneration) return@launch
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = exception.message,
                    isLoadingMore = false
                )
            } finally {
                // Only the current load clears the flag, so a superseded request cannot unlock a
                // newer one.
                if (generation == loadGeneration) isLoadingMoreData = false
            }
        }
    }
    fun onBackClick() {
        val key = _onlineFundPaymentReportUiState.value

        // A non-null list means a page has loaded, possibly an empty one. A null list means
        // nothing has been shown yet.
        if( key?.list != null){
            loadGeneration++
            isLoadingMoreData = false
            // Without the bump above, a pending page could copy rows back into this cleared list.
            _onlineFundPaymentReportUiState.value = key.copy(list = null)
        } else{
            _uiState.value = _uiState.value?.copy(
                route = Route.DashboardActivity
            )
        }

    }
    fun onRouted() {
        // Clearing the route keeps the screen from navigating again when it observes the state
        // anew.
        _uiState.value = _uiState.value?.copy(route = null)
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val route: Route? = null
    )

    data class OnlineFundPaymentReportUiState(
        val list: List<OnlineFundPaymentItem>? = null
    )
}
