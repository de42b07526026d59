/*
 * Pages through a date-range report for a screen: getInitialReport starts a search, getReport
 * fetches the next page, and onBackClick either clears the results or asks for dashboard
 * navigation. Paging state lives in private fields. searchId ties each in-flight fetch to the
 * search that started it, so late answers from an older search are dropped.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * A report searched by dates only and loaded page by page: [fetch] gets one page. A null list
 * means no search has run; a page shorter than PAGE_SIZE ends the paging.
 */
abstract class DateRangeReportViewModel<T> : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val routeToDashboard: Boolean = false
    )

    class Page<T>(val status: String?, val message: String?, val list: List<T>?)

    protected abstract suspend fun fetch(skip: String, limit: String, fromDate: String, toDate: String): Page<T>

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _list = MutableLiveData<List<T>?>(null)
    val list: LiveData<List<T>?> = _list

    /**
     * currentSkip is the offset of the next page and advances by PAGE_SIZE after each successful
     * page; isLoadingMoreData blocks overlapping fetches.
     */
    private var currentSkip = 0
    private var isLastPage = false
    private var isLoadingMoreData = false
    private var searchId = 0

    fun getInitialReport(fromDate: String, toDate: String) {
        currentSkip = 0
        isLastPage = false
        searchId++
        isLoadingMoreData = false
        _list.value = null
        getReport(fromDate, toDate)
    }

    fun getReport(fromDate: String, toDate: String) {
        // Guards against repeated scroll calls; a failed page leaves currentSkip unchanged, so
        // calling again retries the same offset.
        if (isLoadingMoreData || isLastPage) return
        _uiState.value = if (currentSkip == 0) _uiState.value?.copy(loading = true, error = null)
        else _uiState.value?.copy(isLoadingMore = true)
        isLoadingMoreData = true
        val id = searchId
        viewModelScope.launch {
            try {
                val page = fetch(currentSkip.toString(), PAGE_SIZE.toString(), fromDate, toDate)
                if (id != searchId) return@launch
                if (page.status == "Success") {
                    val rows = page.list.orEmpty()
                    _list.value = _list.value.orEmpty() + rows
                    // Example: pages of 10 then 4 rows give 14 rows and end paging; a final page
                    // of exactly 10 needs one more, empty fetch.
                    isLastPage = rows.size < PAGE_SIZE
                    currentSkip += PAGE_SIZE
                    _uiState.value = _uiState.value?.copy(loading = false, error = null, isLoadingMore = false)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = page.message, isLoadingMore = false)
                }
            } catch (e: Exception) {
                if (id == searchId) _uiState.value = _uiState.value?.copy(loading = false, error = e.message, isLoadingMore = false)
            } finally {
                // A stale fetch must not clear the flag, since the flag now belongs to the newer
                // search.
                if (id == searchId) isLoadingMoreData = false
            }
        }
    }

    /** The first back press hides a shown list; the next one routes to the dashboard. */
    fun onBackClick() {
        // Bumping searchId drops any fetch still running; the next search must go through
        // getInitialReport, which resets the offset.
        if (_list.value != null) {
            searchId++
            isLoadingMoreData = false
            _list.value = null
        }
        else _uiState.value = _uiState.value?.copy(routeToDashboard = true)
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(routeToDashboard = false)
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
