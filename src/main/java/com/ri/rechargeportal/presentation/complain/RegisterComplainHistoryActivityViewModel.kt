/*
 * Keeps two independent pagers, one per complaint list, each with its own LiveData, offset and
 * loading flags. Callers ask for the next page with reset false, or start over with reset true. A
 * Pager sends skip and PAGE_SIZE as strings to its use case, appends each successful page to the
 * list, and stops once a page comes back short.
 */
package com.ri.rechargeportal.presentation.complain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.complain.model.Complains
import com.ri.rechargeportal.domain.complain.model.SolvedComplainsDataItem
import com.ri.rechargeportal.domain.complain.usecase.GetPendingComplainsUseCase
import com.ri.rechargeportal.domain.complain.usecase.GetSolvedComplainsUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** The pending and the solved complaints, each loaded page by page. */
class RegisterComplainHistoryActivityViewModel(
    private val pendingComplainsUseCase: GetPendingComplainsUseCase,
    private val solvedComplainsUseCase: GetSolvedComplainsUseCase
) : ViewModel() {

    data class ComplainsUiState(
        val loading: Boolean = false,
        val isLoadingMore: Boolean = false,
        val error: String? = null,
        val list: List<SolvedComplainsDataItem>? = null
    )

    /** One list's paging: skip moves by PAGE_SIZE, and a short page marks the end. */
    private inner class Pager(private val load: suspend (String, String) -> Complains) {
        val state = MutableLiveData(ComplainsUiState())
        /**
         * Offset of the next page; it grows by PAGE_SIZE only after a successful page.
         */
        private var skip = 0
        private var isLastPage = false
        /**
         * Blocks overlapping requests; it is set before launching and cleared in the job's
         * finally.
         */
        private var isLoading = false
        /**
         * The running request, kept so that a reset can cancel it.
         */
        private var job: Job? = null

        fun next(reset: Boolean) {
            if (reset) {
                // A reset cancels the running request and clears the flags so the new first-page
                // load starts at once.
                job?.cancel()
                isLoading = false
                skip = 0
                isLastPage = false
            }
            if (isLoading || isLastPage) return
            isLoading = true
            // The first page shows the full loading state and later pages only the footer. For
            // example, skip 20 gives loading false and isLoadingMore true.
            state.value = state.value?.copy(loading = skip == 0, isLoadingMore = skip > 0, error = null)
            job = viewModelScope.launch {
                try {
                    val response = load(skip.toString(), PAGE_SIZE.toString())
                    if (response.status == "Success") {
                        val page = response.complains.orEmpty()
                        // The first page replaces the list and later pages are appended to it. For
                        // example, at skip 10 the new page's items follow the first ten.
                        val list = if (skip == 0) page else state.value?.list.orEmpty() + page
                        // A page shorter than PAGE_SIZE is taken as the end. When the last page is
                        // full, one more request is needed, and that one comes back short.
                        isLastPage = page.size < PAGE_SIZE
                        skip += PAGE_SIZE
                        // A fresh state clears loading, the footer and any error in one step.
                        state.value = ComplainsUiState(list = list)
                    } else {
                        // Failure keeps skip and the shown list, so the next call asks for the
                        // same page again.
                        state.value = state.value?.copy(loading = false, isLoadingMore = false, error = response.message)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that a reset's cancel is not reported as an
                    // error.
                    throw e
                } catch (e: Exception) {
                    state.value = state.value?.copy(loading = false, isLoadingMore = false, error = e.message)
                } finally {
                    // Only a job that is still active clears isLoading. A job cancelled by reset
                    // must not clear the flag the new request has already set.
                    if (isActive) isLoading = false
                }
            }
        }
    }

    private val pending = Pager { skip, limit -> pendingComplainsUseCase.getPendingComplains(skip, limit) }
    private val solved = Pager { skip, limit -> solvedComplainsUseCase.getSolvedComplains(skip, limit) }

    val pendingUiState: LiveData<ComplainsUiState> = pending.state
    val solvedUiState: LiveData<ComplainsUiState> = solved.state

    fun getPendingComplains(reset: Boolean = false) = pending.next(reset)

    fun getSolvedComplains(reset: Boolean = false) = solved.next(reset)

    companion object {
        // Page size for both lists, also used as the step for skip.
        private const val PAGE_SIZE = 10
    }
}
