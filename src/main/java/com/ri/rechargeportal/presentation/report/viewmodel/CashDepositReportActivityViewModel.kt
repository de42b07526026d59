/*
 * Drives a cash deposit report screen by loading the caller's user list and paging through report
 * rows, publishing results through three LiveData streams: loading, error and navigation state,
 * users, and the accumulated rows. Paging keeps an offset that advances by ten per successful
 * page, a last-page flag, and an in-flight flag so only one page request runs at a time. A request
 * id is bumped whenever the list is reset or cleared, and coroutine results carrying an older id
 * are dropped. Callers start a query with getInitialCashDepositReport, ask for further pages with
 * getCashDepositReport, and acknowledge navigation with onRouted.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.report.model.cashDeposit.CashDepositReportDataItem
import com.ri.rechargeportal.domain.report.usecase.cashDeposit.GetCashDepositReportUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.launch

class CashDepositReportActivityViewModel
(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val cashDepositReportUseCase: GetCashDepositReportUseCase
) : ViewModel() {

    // Shared screen state; route is a one-shot navigation signal that stays set until onRouted
    // clears it.
    data class UiState
    (
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val isLoadingMore : Boolean = false,
        val route: Route? = null
    )

    data class MyUsersUiState
    (
        val users: List<MyUserItem>? = null
    )

    data class CashDepositReportUiState
    (
        val list : List<CashDepositReportDataItem>? = null
    )

    sealed class Route
    {
        object DashboardActivity : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _myUsersUiState = MutableLiveData(MyUsersUiState())
    val myUsersUiState: LiveData<MyUsersUiState> = _myUsersUiState

    private val _cashDepositReportUiState = MutableLiveData(CashDepositReportUiState())
    val cashDepositReportUiState: LiveData<CashDepositReportUiState> = _cashDepositReportUiState

    companion object{
        private const val PAGE_SIZE = 10
    }

    // currentSkip is the offset sent to the use case, isLastPage and isLoadingMoreData gate
    // further page requests, and reportRequestId tags each launch so stale results can be
    // recognised.
    private var currentSkip = 0
    private var isLastPage = false
    private var isLoadingMoreData = false
    private var reportRequestId = 0

    /**
     * Resets paging state and the loaded list, then fetches the first page.
     */
    fun getInitialCashDepositReport(fromDate: String?, toDate: String?, reportUser: String?,
                                    reportStatus: String?)
    {
        currentSkip = 0
        isLastPage = false
        // Bumping the id makes any page still in flight from an earlier query discard its result,
        // so its rows are not appended to the new list; the in-flight flag is cleared too, or the
        // guard below would block the new first page.
        reportRequestId++
        isLoadingMoreData = false
        _cashDepositReportUiState.value = CashDepositReportUiState()
        getCashDepositReport(fromDate, toDate, reportUser, reportStatus)
    }

    fun getCashDepositReport(fromDate: String?, toDate: String?, reportUser: String?,
                             reportStatus: String?)
    {
        // Refuses while a page is in flight or after the last page, so repeated calls do not fetch
        // the same offset twice.
        if (isLoadingMoreData || isLastPage) return

        // Offset zero shows the full loading state and clears old messages; later pages only set
        // the load-more indicator.
        if(currentSkip == 0) _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
        else _uiState.value = _uiState.value?.copy(isLoadingMore = true)
        isLoadingMoreData = true
        // Captured before launching so the coroutine can compare it with the current id after the
        // suspending call returns.
        val requestId = reportRequestId

        viewModelScope.launch {
            try
            {
                val report =
                    cashDepositReportUseCase.getCashDepositReport(fromDate, toDate, reportUser, reportStatus,
                        currentSkip.toString(), PAGE_SIZE.toString())
                // A reset happened while waiting, so this result belongs to an old query and is
                // dropped without touching any state.
                if (requestId != reportRequestId) return@launch

                if (report.status == "Success") {
                    val currentList = _cashDepositReportUiState.value?.list?.toMutableList() ?: mutableListOf()
                    val newItems = report.data?.cashDepositReport ?: emptyList()

                    currentList.addAll(newItems)
                    _cashDepositReportUiState.value = _cashDepositReportUiState.value?.copy(list = currentList)

                    // A short page ends paging: a page of 7 rows sets isLastPage, while a page of
                    // exactly 10 leaves it false and the next call asks with skip 10, then 20.
                    isLastPage = newItems.isEmpty() || newItems.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE
                    _uiState.value = _uiState.value?.copy(loading = false, error = null, isLoadingMore = false)
                }
                else
                {
                    // On a non-success status the offset is not advanced, so a later call asks for
                    // the same page again.
                    _uiState.value = _uiState.value?.copy(loading = false, error = report.message, isLoadingMore = false)
                }
            }
            catch ( e: Exception )
            {
                if (requestId == reportRequestId)
                    _uiState.value = _uiState.value?.copy(loading = false, error = e.message, isLoadingMore = false)
            }
            finally
            {
                // Only the current request clears the in-flight flag, so a stale request cannot
                // release the guard that a newer one set.
                if (requestId == reportRequestId) isLoadingMoreData = false
            }
        }
    }

    fun getMyUsers()
    {
        viewModelScope.launch {
            try
            {
                _uiState.value = _uiState.value?.copy(loading = false)
                val users = myUsersUseCase.getMyUsers()
                if (users.status == "Success")
                {
                    // A success status with a null or empty user list is still reported as an
                    // error, using the server message.
                    if(users.users.isNullOrEmpty())
                    {
                        _uiState.value = _uiState.value?.copy(loading = false, error = users.message)
                    }
                    else
                    {
                        _uiState.value = _uiState.value?.copy(loading = false)
                        _myUsersUiState.value = _myUsersUiState.value?.copy(users = users.users)
                    }
                }
                else
                {
                    _uiState.value = _uiState.value?.copy(loading = false, error = users.message)
                }
            }
            catch (e: Exception)
            {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onBackClick()
    {
        // When a report list is shown, back clears it and invalidates any pending page; navigation
        // to the dashboard is requested only when no list is loaded.
        if (_cashDepositReportUiState.value?.list != null)
        {
            reportRequestId++
            isLoadingMoreData = false
            _cashDepositReportUiState.value = _cashDepositReportUiState.value?.copy(list = null)
        }
        else
        {
            _uiState.value = _uiState.value?.copy(route = Route.DashboardActivity)
        }
    }

    fun onRouted()
    {
        // Called after the view navigates so the route is not acted on again when the LiveData is
        // observed again.
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
