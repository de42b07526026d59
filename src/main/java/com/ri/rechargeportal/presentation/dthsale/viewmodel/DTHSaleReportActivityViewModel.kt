/*
 * Loads the DTH-sale report in pages of PAGE_SIZE rows by skip offset and appends each page to
 * dthSaleReportUiState. It also loads the user list for the filter dialog. getInitialDTHSaleReport
 * starts a new search from offset 0, and later getDTHSaleReport calls with the same request fetch
 * the next pages. A generation counter, raised by discardPendingPage, lets a page still in flight
 * be ignored once a new search starts or the user goes back to the form.
 */
package com.ri.rechargeportal.presentation.dthsale.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportDataItem
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportRequest
import com.ri.rechargeportal.domain.dthsale.usecase.GetDTHSaleReportUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.launch

/** The DTH-sale report, loaded page by page, and the user list its filter offers. */
class DTHSaleReportActivityViewModel(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val dthSaleReportUseCase: GetDTHSaleReportUseCase
) : ViewModel() {

    sealed class Route {
        object DashboardActivity : Route()
    }

    /**
     * loading marks the first page and isLoadingMore the later ones, so the screen can show a full
     * spinner or only the list footer.
     */
    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val route: Route? = null
    )

    data class MyUsersUiState(
        val users: List<MyUserItem>? = null
    )

    /** A null list means no search has run yet, so the filter form is shown. */
    data class DTHSaleReportUiState(
        val list: List<DTHSaleReportDataItem>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _myUsersUiState = MutableLiveData(MyUsersUiState())
    val myUsersUiState: LiveData<MyUsersUiState> = _myUsersUiState

    private val _dthSaleReportUiState = MutableLiveData(DTHSaleReportUiState())
    val dthSaleReportUiState: LiveData<DTHSaleReportUiState> = _dthSaleReportUiState

    /**
     * Offset of the next page to request. It moves by PAGE_SIZE only after a successful page.
     */
    private var currentSkip = 0
    /**
     * Set once a page comes back shorter than PAGE_SIZE; later page requests return at once.
     */
    private var isLastPage = false
    /**
     * Keeps a second page request from starting while one is running.
     */
    private var isLoadingMoreData = false
    /**
     * Each request records this value when it starts and drops its answer if the value has changed
     * by the time it returns.
     */
    private var requestGeneration = 0

    fun getInitialDTHSaleReport(request: DTHSaleReportRequest) {
        // Runs first, so a page still loading for the old search cannot append to the new list.
        discardPendingPage()
        currentSkip = 0
        isLastPage = false
        // The list goes back to null. If the first page then fails, it stays null and the filter
        // form remains.
        _dthSaleReportUiState.value = DTHSaleReportUiState()
        getDTHSaleReport(request)
    }

    /** Loads the next page; ignored while a page is loading or after the last one. */
    fun getDTHSaleReport(request: DTHSaleReportRequest) {
        // Both a scroll during a load and a scroll after the final page are ignored here.
        if (isLoadingMoreData || isLastPage) return
        _uiState.value = if (currentSkip == 0) _uiState.value?.copy(loading = true, error = null)
        else _uiState.value?.copy(isLoadingMore = true)
        isLoadingMoreData = true
        // Recorded before launching and compared after the answer comes back.
        val generation = requestGeneration
        viewModelScope.launch {
            try {
                val response = dthSaleReportUseCase.getDTHSaleReport(request, currentSkip.toString(), PAGE_SIZE.toString())
                // The answer belongs to a discarded search, so state is left as it is;
                // discardPendingPage has already turned off the flags.
                if (generation != requestGeneration) return@launch
                if (response.status == "Success") {
                    val page = response.list.orEmpty()
                    // For example, pages of 10 and then 4 rows give 14 rows; isLastPage becomes
                    // true because 4 < 10, and currentSkip becomes 20. A final page of exactly 10
                    // rows leaves isLastPage false, so one more request returns 0 rows and sets
                    // it.
                    _dthSaleReportUiState.value = DTHSaleReportUiState(_dthSaleReportUiState.value?.list.orEmpty() + page)
                    isLastPage = page.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE
                    _uiState.value = _uiState.value?.copy(loading = false, error = null, isLoadingMore = false)
                } else {
                    // currentSkip and isLastPage stay the same, so the next call asks for the same
                    // page again.
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message, isLoadingMore = false)
                }
            } catch (e: Exception) {
                if (generation == requestGeneration) {
                    _uiState.value = _uiState.value?.copy(loading = false, error = e.message, isLoadingMore = false)
                }
            } finally {
                // Only the current request clears the flag, so an old request finishing late
                // cannot unlock a newer one that is still running.
                if (generation == requestGeneration) isLoadingMoreData = false
            }
        }
    }

    fun getMyUsers() {
        viewModelScope.launch {
            try {
                val result = myUsersUseCase.getMyUsers()
                // A successful answer with an empty or null list is treated like a failure, and
                // the server message is shown.
                if (result.status == "Success" && !result.users.isNullOrEmpty()) {
                    _myUsersUiState.value = MyUsersUiState(users = result.users)
                } else {
                    _uiState.value = _uiState.value?.copy(error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(error = e.message)
            }
        }
    }

    /** The first back press returns from the results to the filter form, the next leaves. */
    fun onBackClick() {
        // A non-null list means results are on screen: the pending page is dropped and the state
        // goes back to the form.
        if (_dthSaleReportUiState.value?.list != null) {
            discardPendingPage()
            _dthSaleReportUiState.value = DTHSaleReportUiState()
        }
        else _uiState.value = _uiState.value?.copy(route = Route.DashboardActivity)
    }

    /** Makes any page request still in flight be ignored when it returns. */
    private fun discardPendingPage() {
        // Any request still running now holds an old generation and is ignored when it returns.
        requestGeneration++
        isLoadingMoreData = false
        // Spinners are switched off here, because the ignored request will not do it.
        _uiState.value = _uiState.value?.copy(loading = false, isLoadingMore = false)
    }

    /**
     * The screen calls this after acting on a route, so a re-observed state does not route again.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }

    companion object {
        /**
         * Also sent to the server as the take count, as a string.
         */
        private const val PAGE_SIZE = 10
    }
}
