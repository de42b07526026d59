/*
 * Loads an MATM report page by page for a date range, user and status, plus the list of users to
 * pick from, and exposes them to the screen through three LiveData streams. getInitialMATMReport
 * resets paging and clears the list, then getMATMReport fetches one page at a time, appending each
 * successful page and advancing the skip offset. currentSkip, isLastPage and isLoadingMoreData are
 * shared by these calls and stop overlapping requests or requests past the end. onBackClick clears
 * a shown report first and routes to the dashboard only when no list is present; the screen calls
 * onRouted after acting on a route.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ri.rechargeportal.domain.report.model.matm.MATMReportDataItem
import com.ri.rechargeportal.domain.report.usecase.matm.GetMATMReportUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MATMReportActivityViewModel(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val matmReportUseCase: GetMATMReportUseCase
) : ViewModel() {

    companion object {
        /**
         * Used both as the take count sent with each request and as the step added to currentSkip;
         * a page shorter than this marks the end.
         */
        private const val PAGE_SIZE = 10
    }

    private var currentSkip = 0
    private var isLastPage = false
    /**
     * True while a page request is running, so further calls are dropped instead of fetching the
     * same page twice.
     */
    private var isLoadingMoreData = false
    private var reportJob: Job? = null

    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val route: Route? = null
    )

    data class MyUsersUiState(val users: List<MyUserItem>? = null)

    data class MATMReportUiState(val list: List<MATMReportDataItem>? = null)

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _myUsersUiState = MutableLiveData(MyUsersUiState())
    val myUsersUiState: LiveData<MyUsersUiState> = _myUsersUiState

    private val _matmReportUiState = MutableLiveData(MATMReportUiState())
    val matmReportUiState: LiveData<MATMReportUiState> = _matmReportUiState

    sealed class Route {
        object DashboardActivity : Route()
    }

    fun getInitialMATMReport(
        fromDate: String?,
        toDate: String?,
        reportUser: String?,
        reportStatus: String?
    ) {
        // Cancels any running page before the reset, so an old response cannot append to the new
        // query's list.
        reportJob?.cancel()
        isLoadingMoreData = false
        currentSkip = 0
        isLastPage = false
        _matmReportUiState.value = MATMReportUiState()
        getMATMReport(fromDate, toDate, reportUser, reportStatus)
    }

    fun getMATMReport(
        fromDate: String?,
        toDate: String?,
        reportUser: String?,
        reportStatus: String?
    ) {
        // Scroll triggers may call this repeatedly; returning here keeps one request at a time and
        // stops once the last page has arrived.
        if (isLoadingMoreData || isLastPage) return

        // Skip 0 means the first page, which shows the full loading state and clears old messages;
        // later pages only show the smaller load-more indicator.
        if (currentSkip == 0) {
            _uiState.value = _uiState.value?.copy(
                loading = true,
                message = null,
                error = null,
                isLoadingMore = false
            )
        } else {
            _uiState.value = _uiState.value?.copy(
                isLoadingMore = true
            )
        }

        isLoadingMoreData = true

        reportJob = viewModelScope.launch {
            try {
                val response = matmReportUseCase.getMATMReport(
                    fromDate, toDate, reportUser, reportStatus,
                    currentSkip.toString(), PAGE_SIZE.toString()
                )
                // Stops here if the job was cancelled while waiting, so a replaced query never
                // writes its results into the state.
                ensureActive()

                if (response.status == "Success") {
                    // Copies the current list and appends the new rows, e.g. 10 shown plus 10
                    // fetched gives 20.
                    val existingList = _matmReportUiState.value?.list?.toMutableList() ?: mutableListOf()
                    val newList = response.data?.matmReport ?: emptyList()
                    existingList.addAll(newList)

                    _matmReportUiState.value = _matmReportUiState.value?.copy(
                        list = existingList
                    )

                    // With 10 rows back, skip moves from 0 to 10 and paging continues; with 7
                    // rows, isLastPage becomes true and later calls return early.
                    isLastPage = newList.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE

                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null,
                        isLoadingMore = false
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = response.message,
                        isLoadingMore = false
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled request is not reported to the screen as an error.
                throw e
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message,
                    isLoadingMore = false
                )
            } finally {
                // Runs on success, failure and exception, so the next page can always be
                // requested. A cancelled request leaves the flag to the query that replaced it.
                if (isActive) isLoadingMoreData = false
            }
        }
    }

    fun getMyUsers() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = false)
                val response = myUsersUseCase.getMyUsers()

                // An empty user list is handled like a failure and shows the response message.
                if (response.status == "Success" && !response.users.isNullOrEmpty()) {
                    _uiState.value = _uiState.value?.copy(loading = false)
                    _myUsersUiState.value = _myUsersUiState.value?.copy(
                        users = response.users
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = response.message
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message
                )
            }
        }
    }

    fun onBackClick() {
        // A shown report is cleared first, with its request cancelled, so back returns to the
        // filter view; only a second back navigates away.
        if (_matmReportUiState.value?.list != null) {
            reportJob?.cancel()
            isLoadingMoreData = false
            _matmReportUiState.value = _matmReportUiState.value?.copy(list = null)
        } else {
            _uiState.value = _uiState.value?.copy(route = Route.DashboardActivity)
        }
    }

    fun onRouted() {
        // Clearing the route after navigation keeps the same route from firing again when the
        // state is observed anew.
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
