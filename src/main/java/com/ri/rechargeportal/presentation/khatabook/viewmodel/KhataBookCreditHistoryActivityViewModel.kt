/*
 * Runs the credit history search. It fetches pages of PAGE_SIZE rows by skip offset and appends
 * each page to the rows already held. Four private fields track the paging: currentSkip is the
 * next offset, isLastPage and isLoading block further requests, and searchId tags each request so
 * a reply from an abandoned search is dropped. getInitialCreditHistory starts each search,
 * getCreditHistory loads more with the same filters, and onBackClick either clears the result or
 * sets a route that onRouted clears.
 */
package com.ri.rechargeportal.presentation.khatabook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditHistoryItem
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditHistoryUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.launch

/** The credit history, loaded a page at a time, with the totals of the rows loaded so far. */
class KhataBookCreditHistoryActivityViewModel(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val creditHistoryUseCase: GetKhataBookCreditHistoryUseCase
) : ViewModel() {

    /**
     * A one-shot navigation target. It stays in uiState until onRouted clears it, so the screen
     * must call onRouted after navigating.
     */
    sealed class Route {
        object DashboardActivity : Route()
    }

    /**
     * loading is raised for the first page of a search, and isLoadingMore for each later page.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val isLoadingMore: Boolean = false
    )

    /**
     * A null list means no result is held. onBackClick uses this to choose between clearing the
     * result and leaving the screen.
     */
    data class CreditHistoryUiState(
        val list: List<KhataBookCreditHistoryItem>? = null,
        val totalMainAmount: Double = 0.0,
        val totalUpfrontAmount: Double = 0.0,
        val totalAmount: Double = 0.0
    )

    companion object {
        private const val PAGE_SIZE = 10
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _creditHistoryUiState = MutableLiveData(CreditHistoryUiState())
    val creditHistoryUiState: LiveData<CreditHistoryUiState> = _creditHistoryUiState

    private val _users = MutableLiveData<List<MyUserItem>?>()
    val users: LiveData<List<MyUserItem>?> = _users

    private var currentSkip = 0
    private var isLastPage = false
    private var isLoading = false
    private var searchId = 0

    fun getMyUsers() = loadMyUsers(myUsersUseCase, _users) { _uiState.value = _uiState.value?.copy(error = it) }

    /** A new search: drops the rows shown and loads the first page. */
    fun getInitialCreditHistory(fromDate: String, toDate: String, entryMode: String, userId: String, entryType: String) {
        // Bumping searchId makes any reply still in flight for the previous search return without
        // writing. isLoading is reset here because that old request's finally block no longer
        // clears it.
        searchId++
        isLoading = false
        currentSkip = 0
        isLastPage = false
        _creditHistoryUiState.value = CreditHistoryUiState()
        getCreditHistory(fromDate, toDate, entryMode, userId, entryType)
    }

    /** Loads the next page, unless one is loading or the last one has come. */
    fun getCreditHistory(fromDate: String, toDate: String, entryMode: String, userId: String, entryType: String) {
        // While a page is in flight, or after a short page has arrived, further calls do nothing,
        // so repeated scroll triggers cost only one request.
        if (isLoading || isLastPage) return
        isLoading = true
        // currentSkip 0 means this is the first page of the search.
        _uiState.value = if (currentSkip == 0) {
            _uiState.value?.copy(loading = true, error = null)
        } else {
            _uiState.value?.copy(isLoadingMore = true, error = null)
        }
        // Captured before the suspending call, so the checks after it compare against the search
        // that was current when this request began.
        val id = searchId
        viewModelScope.launch {
            try {
                val result = creditHistoryUseCase.getCreditHistory(fromDate, toDate, entryMode, userId, entryType, currentSkip, PAGE_SIZE)
                // A reply for an older search is discarded, and isLoading is left to the newer
                // request.
                if (id != searchId) return@launch
                if (result.status == "Success") {
                    val page = result.list.orEmpty()
                    val list = _creditHistoryUiState.value?.list.orEmpty() + page
                    // Totals are recomputed over the whole list after each page. An amount that is
                    // null or does not parse as a number counts as 0.
                    _creditHistoryUiState.value = CreditHistoryUiState(
                        list = list,
                        totalMainAmount = list.sumOf { it.amount?.toDoubleOrNull() ?: 0.0 },
                        totalUpfrontAmount = list.sumOf { it.upfrontAmount?.toDoubleOrNull() ?: 0.0 },
                        totalAmount = list.sumOf { it.totalAmount?.toDoubleOrNull() ?: 0.0 }
                    )
                    // For example, with 10 rows held and a page of 4 returned, the list grows to
                    // 14, 4 < 10 marks the last page, and currentSkip moves from 10 to 20. A full
                    // page of 10 leaves more to fetch, even if the next page turns out to be
                    // empty.
                    isLastPage = page.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE
                    _uiState.value = _uiState.value?.copy(loading = false, isLoadingMore = false)
                } else {
                    // A failed page leaves currentSkip and isLastPage unchanged, so the next call
                    // asks for the same offset again.
                    _uiState.value = _uiState.value?.copy(loading = false, isLoadingMore = false, error = result.message)
                }
            } catch (e: Exception) {
                if (id == searchId) _uiState.value = _uiState.value?.copy(loading = false, isLoadingMore = false, error = e.message)
            } finally {
                // Only the request belonging to the current search may clear isLoading.
                if (id == searchId) isLoading = false
            }
        }
    }

    /** Back from a result returns to the filter; back from the filter leaves the screen. */
    fun onBackClick() {
        // Clearing the result also drops any page in flight through searchId. currentSkip and
        // isLastPage are left as they are; getInitialCreditHistory resets them for the next
        // search.
        if (_creditHistoryUiState.value?.list != null) {
            searchId++
            isLoading = false
            _creditHistoryUiState.value = CreditHistoryUiState()
        } else {
            _uiState.value = _uiState.value?.copy(route = Route.DashboardActivity, error = null)
        }
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
