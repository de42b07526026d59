/*
 * Drives a paged AEPS report screen and a user list, publishing screen status, users and report
 * rows through three LiveData streams. getInitialAEPSReport resets paging and clears the rows,
 * then getAEPSReport fetches pages by skip offset and appends each successful page. A generation
 * counter lets responses from a request superseded by a reset or back press be dropped.
 * onBackClick first hides the rows, then sets a dashboard route that the observer clears through
 * onRouted.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.report.model.aepsReport.AEPSReportDataItem
import com.ri.rechargeportal.domain.report.usecase.aepsReport.GetAEPSReportUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.launch

class AEPSReportActivityViewModel(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val aepsReportUseCase: GetAEPSReportUseCase
) : ViewModel() {

    // ================= ROUTING =================

    sealed class Route {
        object DashboardActivity : Route()
    }

    // ================= UI STATE =================

    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val route: Route? = null
    )

    // ================= USERS PART =================
    data class MyUsersUiState(
        val users: List<MyUserItem>? = null
    )

    // ================= AEPS REPORTS PART =================
    data class AEPSReportUiState(
        val list: List<AEPSReportDataItem>? = null
    )

    companion object {
        /**
         * Used both as the request limit and as the threshold for deciding that the last page was
         * reached.
         */
        private const val PAGE_SIZE = 10
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _myUsersUiState = MutableLiveData(MyUsersUiState())
    val myUsersUiState: LiveData<MyUsersUiState> = _myUsersUiState

    private val _aepsReportUiState = MutableLiveData(AEPSReportUiState())
    val aepsReportUiState: LiveData<AEPSReportUiState> = _aepsReportUiState

    // ================= PAGINATION =================

    private var currentSkip = 0
    private var isLastPage = false
    private var isLoadingMoreData = false
    /**
     * Bumped on reset and when back hides the rows; each launched request captures it and ignores
     * its own result if it has changed since.
     */
    private var requestGeneration = 0


    fun getInitialAEPSReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, reportSearch: String?) {
        // Reset manually
        currentSkip = 0
        isLastPage = false
        isLoadingMoreData = false
        requestGeneration++
        _aepsReportUiState.value = AEPSReportUiState() // Clear old list

        // Call the actual load function
        getAEPSReport(fromDate, toDate, reportUser, reportStatus, reportSearch)
    }

    fun getAEPSReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, reportSearch: String?) {

        // Blocks overlapping page loads and loads past the end; a reset clears both flags so a new
        // first page can start while an older request is still running.
        if (isLoadingMoreData || isLastPage) return

        // A skip of zero means first page, so the full-screen loading flag is used; later pages
        // only set isLoadingMore.
        if (currentSkip == 0) {
            _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
        } else {
            _uiState.value = _uiState.value?.copy(isLoadingMore = true)
        }

        isLoadingMoreData = true
        val generation = requestGeneration

        viewModelScope.launch {
            try {

                val result = aepsReportUseCase.getAEPSReport(
                    fromDate = fromDate,
                    toDate = toDate,
                    reportUser = reportUser,
                    reportStatus = reportStatus,
                    reportSearch = reportSearch,
                    skip = currentSkip.toString(),
                    limit = PAGE_SIZE.toString()
                )

                // A reset or back press happened while waiting, so this response belongs to an
                // abandoned query and must not touch state.
                if (generation != requestGeneration) return@launch

                if (result.status == "Success") {
                    // A null list, as after a reset, is treated as empty, so the first page starts
                    // a fresh list.
                    val newList = _aepsReportUiState.value?.list?.toMutableList() ?: mutableListOf()
                    val data = result.data?.aepsReport ?: emptyList()
                    newList.addAll(data)

                    _aepsReportUiState.value = _aepsReportUiState.value?.copy(list = newList)

                    // A page of 7 rows with size 10 marks the end; exactly 10 rows allows one more
                    // fetch, which may return nothing. Skip advances by the page size, not by the
                    // rows received.
                    isLastPage = data.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE
                    _uiState.value = _uiState.value?.copy(loading = false, error = null, isLoadingMore = false)

                } else {
                    // Skip is left unchanged, so the next call requests the same page again.
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message, isLoadingMore = false)
                }

            } catch (e: Exception) {
                if (generation == requestGeneration) {
                    _uiState.value = _uiState.value?.copy(loading = false, error = e.message, isLoadingMore = false)
                }

            } finally {
                // Only the current request clears the flag; a stale one must not release the lock
                // held by its newer replacement.
                if (generation == requestGeneration) isLoadingMoreData = false
            }
        }
    }

    fun getMyUsers() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = false)

                 val result = myUsersUseCase.getMyUsers()

                 // A successful reply with no users takes the error path and shows the reply's
                 // message.
                 if (result.status == "Success" && !result.users.isNullOrEmpty()) {
                     _uiState.value = _uiState.value?.copy(loading = false)
                     _myUsersUiState.value = _myUsersUiState.value?.copy(users = result.users)
                 } else {
                     // Handle error
                     _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                 }

             } catch (e: Exception) {
                 // Handle exception
                 _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
             }
        }
    }

    fun onBackClick() {
        // 1. Check current state
        val currentReportState = _aepsReportUiState.value

        // 2. If we are currently showing a list, just hide it
        if (currentReportState?.list != null) {
            // Without this bump, an in-flight page could arrive after hiding and refill the list.
            // Rows stay null until a first page succeeds, so back during that first load routes to
            // the dashboard instead.
            requestGeneration++
            isLoadingMoreData = false
            _aepsReportUiState.value = _aepsReportUiState.value?.copy(list = null)
        } else {
            // 3. If list is already null, route back to the dashboard
            _uiState.value = _uiState.value?.copy(route = Route.DashboardActivity)
        }
    }

    /**
     * Clearing the route stops the same navigation from firing again when the state is observed
     * anew.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
