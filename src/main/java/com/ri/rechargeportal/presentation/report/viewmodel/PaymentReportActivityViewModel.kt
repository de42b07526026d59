/*
 * Holds the state for a payment report screen and drives three remote actions: paged report
 * loading, payment reversal and fetching the user's users list. Report pages accumulate in
 * paymentReportsUiState, while loading, error and navigation flags live in the shared uiState,
 * which all three actions write to. A new search must go through getInitialPaymentReportsData,
 * which resets the paging fields before getPaymentReport asks for the next page. Navigation is
 * posted as a Route in uiState and must be cleared with onRouted once handled.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsDataItem
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsRequest
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetPaymentReportsUseCase
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetReversePaymentUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PaymentReportActivityViewModel(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val paymentReportUseCase: GetPaymentReportsUseCase,
    private val reversePaymentUseCase: GetReversePaymentUseCase,
) : ViewModel() {
    companion object {
        /**
         * Sent as the take count and used to step the skip offset; a page with fewer items than
         * this marks the end of the report.
         */
        private const val PAGE_SIZE = 10
    }

    /**
     * Offset of the next page to request; zero means the next load is the first page of a search.
     */
    private var currentSkip = 0
    private var isLastPage = false
    private var isLoadingMoreData = false
    /**
     * Kept so a reset or back press can cancel an in-flight page before its result is merged into
     * the list.
     */
    private var pageJob: Job? = null

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _myUsersUiState = MutableLiveData(MyUsersUiState())
    val myUsersUiState: LiveData<MyUsersUiState> = _myUsersUiState

    private val _paymentReportsUiState = MutableLiveData(PaymentReportsUiState())
    val paymentReportsUiState: LiveData<PaymentReportsUiState> = _paymentReportsUiState

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val route: Route? = null
    )

    data class MyUsersUiState(
        val users: List<MyUserItem>? = null
    )

    data class PaymentReportsUiState(
        val list: List<PaymentReportsDataItem>? = null,
        val totalAmount: Double = 0.0,
        val totalUpfrontAmount: Double = 0.0,
        val totalMainAmount: Double = 0.0
    )

    /**
     * One-shot navigation events; the view acts on a non-null route and then calls onRouted so it
     * does not fire again.
     */
    sealed class Route {
        class Submit(val message: String?) : Route()
        object DashboardActivity : Route()
    }

    /**
     * Clearing the list here matters because getPaymentReport appends to whatever list is already
     * held.
     */
    fun getInitialPaymentReportsData(request: PaymentReportsRequest) {
        currentSkip = 0
        isLastPage = false
        pageJob?.cancel()
        isLoadingMoreData = false
        _paymentReportsUiState.value = PaymentReportsUiState()
        getPaymentReport(request)
    }

    fun getPaymentReport(request: PaymentReportsRequest) {
        // Drops the call while a page is in flight or after a short page.
        // getInitialPaymentReportsData cancels any in-flight load and resets both flags, so a
        // reset made during a load starts the new search.
        if (isLoadingMoreData || isLastPage) return

        // The first page shows the full loading state, while later pages only raise isLoadingMore.
        if (currentSkip == 0) {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
        } else {
            _uiState.value = _uiState.value?.copy(isLoadingMore = true)
        }

        // Set before launching, so a second call made before the coroutine starts is already
        // dropped by the guard.
        isLoadingMoreData = true
        pageJob = viewModelScope.launch {
            try {
                val response =
                    paymentReportUseCase.getPaymentReport(
                        currentSkip.toString(),
                        PAGE_SIZE.toString(),
                        request
                    )

                // Only the exact status string counts as success; any other status shows the
                // response message and keeps the list and offset unchanged, so the same page can
                // be retried.
                if (response.status == "Success") {
                    // A new list is built from a copy, so observers receive a fresh instance
                    // rather than a mutated one.
                    val currentList =
                        _paymentReportsUiState.value?.list?.toMutableList() ?: mutableListOf()
                    val newItems = response.paymentReport.orEmpty()
                    currentList.addAll(newItems)

                    // Totals are recomputed over the whole accumulated list, not just the new
                    // page, and any amount that does not parse as a number adds 0.
                    var totalAmount = 0.0
                    var totalUpfrontAmount = 0.0
                    var totalMainAmount = 0.0
                    currentList.forEach {
                        totalMainAmount += it.amount.toDoubleOrNull() ?: 0.0
                    }
                    currentList.forEach {
                        totalUpfrontAmount += it.upfrontAmount.toDoubleOrNull() ?: 0.0
                    }
                    currentList.forEach {
                        totalAmount += it.totalAmount.toDoubleOrNull() ?: 0.0
                    }

                    _paymentReportsUiState.value = _paymentReportsUiState.value?.copy(
                        list = currentList,
                        totalAmount = totalAmount,
                        totalUpfrontAmount = totalUpfrontAmount,
                        totalMainAmount = totalMainAmount
                    )
                    // update skip count and page flag
                    isLastPage = newItems.size < PAGE_SIZE
                    // For example, a first page of 10 items gives skip 10 and more pages; a second
                    // page of 4 items gives a 14-item list, skip 20 and isLastPage true, so later
                    // calls return at once.
                    currentSkip += PAGE_SIZE

                    _uiState.value = _uiState.value?.copy(loading = false, error = null, isLoadingMore = false)
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = response.message,
                        isLoadingMore = false
                    )
                }

            } catch (e: Exception) {
                // Rethrown so a cancelled load is not reported as an error.
                if (e is CancellationException) throw e
                _uiState.value =
                    _uiState.value?.copy(loading = false, error = e.message, isLoadingMore = false)
            } finally {
                // A cancelled job skips this, so that a job cancelled by a reset cannot clear the
                // flag that the next search's job has already set.
                if (isActive) isLoadingMoreData = false
            }
        }
    }


    /**
     * On success the server message travels in Route.Submit for the view to show; failures put the
     * message in uiState.error.
     */
    fun reversePayment(txtAmount: String, txtPaymentId: String?, pin: String, txtRemark: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response =
                    reversePaymentUseCase.reversePayment(txtAmount, txtPaymentId, pin, txtRemark)
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = null,
                        route = Route.Submit(response.message)
                    )

                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun getMyUsers() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = false)
                val response = myUsersUseCase.getMyUsers()
                // A successful response with no users is treated as a failure, and its message is
                // shown as the error.
                if (response.status == "Success" && !response.users.isNullOrEmpty()) {
                    _uiState.value = _uiState.value?.copy(loading = false)
                    _myUsersUiState.value = _myUsersUiState.value?.copy(users = response.users)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * While a report list is shown, back clears it and stops paging but leaves currentSkip and
     * isLastPage as they are; only when no list is held does back route to the dashboard.
     */
    fun onBackClick() {
        val current = _paymentReportsUiState.value
        if (current?.list != null) {
            pageJob?.cancel()
            isLoadingMoreData = false
            _paymentReportsUiState.value = current.copy(list = null)
        } else {
            _uiState.value = _uiState.value?.copy(route = Route.DashboardActivity)
        }
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }

}
