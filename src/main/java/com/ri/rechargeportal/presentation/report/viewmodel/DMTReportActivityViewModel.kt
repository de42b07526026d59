/*
 * Drives a paged report screen through three LiveData streams: general status (loading, errors,
 * navigation), the accumulated report list, and the user list for filtering. getInitialDMTReport
 * resets paging and calls getDMTReport, which requests PAGE_SIZE rows at offset currentSkip and
 * appends each page to the list. A requestGeneration counter lets a reset or back press invalidate
 * requests still in flight, so their late responses are dropped. Back first clears a shown list
 * and only then emits a navigation route, which the view acknowledges through onRouted.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.report.model.dmt.DMTReportDataItem
import com.ri.rechargeportal.domain.report.usecase.dmt.GetDMTReportUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.launch

class DMTReportActivityViewModel(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val dmtReportUseCase: GetDMTReportUseCase
) : ViewModel() {

    companion object {
        /**
         * Sent as the page length, and also the yardstick for spotting the final page.
         */
        private const val PAGE_SIZE = 10
    }

    private val _uiState = MutableLiveData<UiState>(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _myUsersUiState = MutableLiveData<MyUsersUiState>(MyUsersUiState())
    val myUsersUiState: LiveData<MyUsersUiState> = _myUsersUiState

    private val _dmtReportUiState = MutableLiveData<DMTReportUiState>(DMTReportUiState())
    val dmtReportUiState: LiveData<DMTReportUiState> = _dmtReportUiState

    /**
     * Offset of the next page; it grows by PAGE_SIZE after each successful page.
     */
    private var currentSkip = 0
    /**
     * Allows only one report request at a time, so pages cannot be fetched twice or out of order.
     */
    private var isLoadingMoreData = false
    private var isLastPage = false
    /**
     * Each request captures this value, and any later bump marks that request as stale.
     */
    private var requestGeneration = 0

    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val route: Route? = null
    )

    data class DMTReportUiState(
        val list: List<DMTReportDataItem>? = null,
    )

    data class MyUsersUiState(
        val users: List<MyUserItem>? = null
    )

    sealed class Route {
        object DashboardActivity : Route()
    }

    fun getInitialDMTReport(
        fromDate: String?,
        toDate: String?,
        reportUser: String?,
        reportStatus: String?,
        reportSearch: String?,
        dmtType: String?
    ) {
        // Bumping the generation makes any pending response return early, and clearing the busy
        // flag lets the fresh request start at once.
        requestGeneration++
        isLoadingMoreData = false
        currentSkip = 0
        isLastPage = false
        // Empties the list so the first page of the new query is not appended to old rows.
        _dmtReportUiState.value = DMTReportUiState()
        getDMTReport(fromDate, toDate, reportUser, reportStatus, reportSearch, dmtType)
    }

    fun getDMTReport(
        fromDate: String?,
        toDate: String?,
        reportUser: String?,
        reportStatus: String?,
        reportSearch: String?,
        dmtType: String?
    ) {
        // Calls during a fetch, or after a short page, do nothing; scroll triggers can therefore
        // call this freely.
        if (isLoadingMoreData || isLastPage) return
        
        // With skip 0 the full loading state shows; with skip 10 only the load-more indicator
        // does.
        val isInitialLoad = currentSkip == 0
        if (isInitialLoad) {
            _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
        } else {
            _uiState.value = _uiState.value?.copy(isLoadingMore = true)
        }
        
        isLoadingMoreData = true
        val generation = requestGeneration
        viewModelScope.launch {
            try {
                val res = dmtReportUseCase.getDMTReport(
                    fromDate, 
                    toDate, 
                    reportUser, 
                    reportStatus, 
                    reportSearch, 
                    currentSkip.toString(), 
                    PAGE_SIZE.toString(),
                    dmtType
                )
                // A reset or back press happened while waiting, so this page belongs to an old
                // query.
                if (generation != requestGeneration) return@launch
                if (res.status == "Success") {
                    // With 10 rows shown and 4 new rows, the list becomes 14 rows, and the short
                    // page then marks the end.
                    val updatedList = _dmtReportUiState.value?.list?.toMutableList() ?: mutableListOf()
                    val newItems = res.data?.dmtReport ?: emptyList()
                    updatedList.addAll(newItems)
                    
                    _dmtReportUiState.value = _dmtReportUiState.value?.copy(list = updatedList)
                    
                    // A page shorter than PAGE_SIZE means there is nothing more to load
                    isLastPage = newItems.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE
                    _uiState.value = _uiState.value?.copy(loading = false, error = null, isLoadingMore = false)
                } else {
                    // Skip and the last-page flag stay unchanged, so the next call retries the
                    // same page.
                    _uiState.value = _uiState.value?.copy(loading = false, isLoadingMore = false, error = res.message)
                }
            } catch (e: Exception) {
                if (generation != requestGeneration) return@launch
                _uiState.value = _uiState.value?.copy(loading = false, isLoadingMore = false, error = e.message)
            } finally {
                // A stale request must not clear the busy flag that belongs to a newer request in
                // flight.
                if (generation == requestGeneration) isLoadingMoreData = false
            }
        }
    }

    fun getMyUsers() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = false)
                val res = myUsersUseCase.getMyUsers()
                val users = res.users
                // A successful reply with a null or empty user list is reported as an error
                // carrying the server message.
                if (res.status == "Success" && users != null && users.isNotEmpty()) {
                    _uiState.value = _uiState.value?.copy(loading = false)
                    _myUsersUiState.value = _myUsersUiState.value?.copy(users = users)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = res.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onBackClick() {
        // A shown list is cleared and its pending request invalidated; only with no list does back
        // navigate away.
        if(dmtReportUiState.value?.list != null){
            requestGeneration++
            isLoadingMoreData = false
            _dmtReportUiState.value = _dmtReportUiState.value?.copy(list = null)
        }else{
            _uiState.value = _uiState.value?.copy(route = Route.DashboardActivity)
        }
    }

    /**
     * Clearing the route keeps the navigation event from firing again when the observer
     * re-subscribes.
     */
    fun onRouted() { _uiState.value = _uiState.value?.copy(route = null) }
}
