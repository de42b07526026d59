/*
 * Drives a paged report screen. It loads filtered DMT KYC report rows ten at a time, loads a user
 * list for filtering, and exposes three LiveData streams: status and navigation, users, and the
 * rows gathered so far. getInitialDMTKYCReport resets the paging state and fetches the first page.
 * Each later getDMTKYCReport call appends the next page until a short page marks the end. The
 * paging fields are shared by these calls and onBackClick, and a route set on back must be cleared
 * with onRouted.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.report.model.dmt.DMTKYCReportDataItem
import com.ri.rechargeportal.domain.report.usecase.dmt.GetDMTKYCReportUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DMTKYCReportActivityViewModel(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val dmtKYCReportUseCase: GetDMTKYCReportUseCase
) : ViewModel() {

    /**
     * Route is stored in UiState.route and stays there until onRouted clears it, so the screen
     * acts on it once.
     */
    sealed class Route {
        object DashboardActivity : Route()
    }

    /**
     * loading covers the first page and isLoadingMore covers later pages. error holds either the
     * result message or the exception message.
     */
    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val route: Route? = null
    )

    data class MyUsersUiState(
        val users:List<MyUserItem>? = null
    )

    /**
     * A null list means no report is shown, and onBackClick relies on that to choose between
     * clearing the report and leaving the screen.
     */
    data class DMTKYCReportUiState(
        val list:List<DMTKYCReportDataItem>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _myUsersUiState = MutableLiveData(MyUsersUiState())
    val myUsersUiState: LiveData<MyUsersUiState> = _myUsersUiState

    private val _dmtKYCReportUiState = MutableLiveData(DMTKYCReportUiState())
    val dmtKYCReportUiState: LiveData<DMTKYCReportUiState> = _dmtKYCReportUiState

    /**
     * currentSkip is sent as the skip offset and grows by PAGE_SIZE after each successful page,
     * for example 0, then 10, then 20.
     */
    private var currentSkip = 0
    private var isLastPage = false
    private var isLoadingMoreData = false
    /**
     * loadJob holds the latest report request. It is cancelled on reset and on back, and the
     * finally block compares against it so only the latest request clears the loading flag.
     */
    private var loadJob: Job? = null

    companion object {
        private const val PAGE_SIZE = 10
    }

    fun getInitialDMTKYCReport(fromDate:String?, toDate:String?, reportUser:String?, reportSearch:String?, dmtType: String?) {
        // Cancelling first stops a page fetched with the old filters from being appended to the
        // new list. Clearing the flag keeps the new call from being blocked by the cancelled one.
        loadJob?.cancel()
        isLoadingMoreData = false
        currentSkip = 0
        isLastPage = false
        // Rows from the previous filters disappear before the new request runs.
        _dmtKYCReportUiState.value = DMTKYCReportUiState()
        getDMTKYCReport(fromDate, toDate, reportUser, reportSearch, dmtType)
    }

    fun getDMTKYCReport(fromDate:String?, toDate:String?, reportUser:String?, reportSearch:String?, dmtType: String?) {
        // Skip while a page is still loading or once all pages are loaded
        if (isLoadingMoreData || isLastPage){
            return
        }

        // The first page shows the full loader and clears any old message and error. Later pages
        // only set isLoadingMore.
        if (currentSkip == 0) {
            _uiState.value = _uiState.value?.copy(
                loading = true,
                message = null,
                error = null
            )
        } else {
            _uiState.value = _uiState.value?.copy(
                isLoadingMore = true
            )
        }
        isLoadingMoreData = true
        loadJob = viewModelScope.launch {
            try {
                // Skip and page size are passed as strings.
                val result = dmtKYCReportUseCase.getDMTKYCReport(fromDate, toDate, reportUser, reportSearch, currentSkip.toString(), PAGE_SIZE.toString(), dmtType)

                // Any status other than exactly "Success" goes to the error branch. There,
                // currentSkip and isLastPage stay unchanged, so the same page is requested again
                // on the next call.
                if (result.status == "Success"){
                    // With 10 rows already shown, a 4-row page gives 14 rows, sets isLastPage to
                    // true and moves currentSkip to 20.
                    val currentList = _dmtKYCReportUiState.value?.list?.toMutableList() ?: mutableListOf()
                    val newDMTKYCList = result.data?.dmtKYCReport ?: emptyList()
                    currentList.addAll(newDMTKYCList)
                    _dmtKYCReportUiState.value = _dmtKYCReportUiState.value?.copy(
                        list = currentList
                    )

                    // A short page means there is nothing more to fetch
                    isLastPage = newDMTKYCList.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null,
                        isLoadingMore = false
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = result.message,
                        isLoadingMore = false
                    )
                }
            } catch (e: CancellationException){
                // Rethrowing cancellation keeps a cancelled request from being reported as an
                // error.
                throw e
            } catch (e: Exception){
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message,
                    isLoadingMore = false
                )
            } finally {
                // The current request resets the flag on success, error and exception alike; otherwise every later
                // call would return early and no page could load again.
                if (loadJob == coroutineContext[Job]) isLoadingMoreData = false
            }
        }
    }

    fun getMyUsers(){
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                )
                val result = myUsersUseCase.getMyUsers()
                // A success status with a null or empty user list is handled like a failure and
                // shows result.message.
                if (result.status=="Success" && !result.users.isNullOrEmpty()){
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                    )
                    _myUsersUiState.value = _myUsersUiState.value?.copy(
                        users = result.users
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        error = result.message,
                        loading = false,
                    )
                }
            } catch (e: Exception){
                _uiState.value = _uiState.value?.copy(
                    error = e.message,
                    loading = false,
                )
            }
        }
    }

    fun onBackClick() {
        // Back closes the report without resetting currentSkip or isLastPage. Only
        // getInitialDMTKYCReport resets those.
        if (_dmtKYCReportUiState.value?.list != null) {
            loadJob?.cancel()
            isLoadingMoreData = false
            _dmtKYCReportUiState.value = _dmtKYCReportUiState.value?.copy(
                list = null
            )
        } else {
            _uiState.value = _uiState.value?.copy(
                route = Route.DashboardActivity
            )
        }
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
