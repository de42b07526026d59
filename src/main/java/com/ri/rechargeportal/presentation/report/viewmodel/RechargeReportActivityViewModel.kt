/*
 * Loads a recharge report in pages of ten from a use case and appends each page to one list,
 * exposing it alongside a shared UiState for loading, errors, messages and one-shot navigation
 * routes. It also files complaints, loads operators (from preferences, or from the API when the
 * cache is empty, then caches them with a fetch time) and loads the user list. Paging state lives
 * in four private fields shared by getInitialRechargeReportData, getRechargeReport and
 * onBackClick. A new search must go through getInitialRechargeReportData so the offset, last-page
 * flag and list start fresh. The view should call onRouted after acting on a route.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorsUseCase
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportData
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportRequest
import com.ri.rechargeportal.domain.report.usecase.rechargeReport.GetRechargeReportUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetMakeComplainUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Every operation writes to the same UiState, so a loading flag or error from one call can
 * overwrite another's.
 */
class RechargeReportActivityViewModel(
    private val preferenceHelper: PreferenceHelper,
    private val rechargeReportUseCase: GetRechargeReportUseCase,
    private val myUsersUseCase: GetMyUsersUseCase,
    private val makeComplainUseCase: GetMakeComplainUseCase,
    private val operatorsUseCase: GetOperatorsUseCase
) : ViewModel() {

    companion object {
        /**
         * Used both as the take count and as the skip increment, so offsets advance 0, 10, 20 and
         * so on.
         */
        private const val PAGE_SIZE = 10
    }

    /**
     * Offset of the next page to request. Zero marks the first page, which uses the full loading
     * indicator instead of isLoadingMore.
     */
    private var currentSkip = 0
    private var isLastPage = false
    /**
     * Blocks overlapping page requests. It is set before the coroutine starts and cleared in its
     * finally block.
     */
    private var isLoadingMoreData = false
    /**
     * Holds the latest report request so a reset or back press can cancel it before it appends
     * stale rows.
     */
    private var rechargeReportJob: Job? = null

    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val isLoadingMore: Boolean = false,
        val route: Route? = null,
    )

    sealed class Route {
        object DashboardActivity : Route()
        object ShowSuccessDialog : Route()
    }

    data class OperatorsUiState(
        val operators: List<OperatorDataItemResponse>? = null
    )

    data class MyUsersUiState(
        val users: List<MyUserItem>? = null,
    )

    /**
     * A null list means no report is shown, while an empty list means a loaded report with no
     * rows. onBackClick relies on this difference.
     */
    data class RechargeReportDataUiState(
        val list: List<RechargeReportData>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _operatorsUiState = MutableLiveData(OperatorsUiState())
    val operatorsUiState: LiveData<OperatorsUiState> = _operatorsUiState

    private val _myUsersUiState = MutableLiveData(MyUsersUiState())
    val myUsersUiState: LiveData<MyUsersUiState> = _myUsersUiState

    private val _rechargeReportDataUiState = MutableLiveData(RechargeReportDataUiState())
    val rechargeReportDataUiState: LiveData<RechargeReportDataUiState> = _rechargeReportDataUiState

    fun getInitialRechargeReportData(request: RechargeReportRequest) {
        // Cancelling first stops an older response from appending to the fresh list. The cancelled
        // job's finally block skips clearing the flag, so the next line clears it.
        rechargeReportJob?.cancel()
        isLoadingMoreData = false
        currentSkip = 0
        isLastPage = false
        _rechargeReportDataUiState.value = RechargeReportDataUiState()
        getRechargeReport(request)
    }

    fun getRechargeReport(request: RechargeReportRequest) {
        // Repeated calls, such as scroll triggers, return silently while a page is in flight or
        // after the last page.
        if (isLoadingMoreData || isLastPage) return

        if (currentSkip == 0) {
            _uiState.value = _uiState.value?.copy(
                loading = true,
                message = null,
                error = null
            )
        } else {
            _uiState.value = _uiState.value?.copy(isLoadingMore = true)
        }

        // Set before launch so a second call made before the coroutine runs is already rejected.
        isLoadingMoreData = true

        rechargeReportJob = viewModelScope.launch {
            try {
                // Skip and take are sent as strings; for example, the third page sends "20" and
                // "10".
                val response = rechargeReportUseCase.getRechargeReport(
                    currentSkip.toString(),
                    PAGE_SIZE.toString(),
                    request
                )

                // Only the exact status "Success" counts. Any other status shows response.message
                // and leaves the offset unchanged, so the same page can be requested again.
                if (response.status == "Success") {

                    // Copying into a new list gives observers a fresh instance instead of mutating
                    // the list they already hold.
                    val currentList =
                        _rechargeReportDataUiState.value?.list?.toMutableList() ?: mutableListOf()
                    val newList = response.rechargeReport ?: emptyList()
                    currentList.addAll(newList)

                    _rechargeReportDataUiState.value =
                        _rechargeReportDataUiState.value?.copy(
                            list = currentList
                        )

                    // A page shorter than PAGE_SIZE means there is nothing more to load
                    isLastPage = newList.size < PAGE_SIZE
                    // Example: the first page of 10 rows moves the offset to 10. A second page of
                    // 4 rows sets isLastPage and moves it to 20, but no further request is made
                    // until a reset.
                    currentSkip += PAGE_SIZE

                    _uiState.value =
                        _uiState.value?.copy(
                            loading = false,
                            error = null,
                            isLoadingMore = false
                        )
                } else {
                    _uiState.value =
                        _uiState.value?.copy(
                            loading = false,
                            error = response.message,
                            isLoadingMore = false
                        )
                }

            } catch (ex: Exception) {
                // Rethrowing keeps a cancelled request from surfacing as an error message in the
                // UI.
                if (ex is CancellationException) throw ex
                _uiState.value =
                    _uiState.value?.copy(
                        loading = false,
                        error = ex.message,
                        isLoadingMore = false
                    )
            } finally {
                // Runs on success, failure and exception alike, so a failed request never leaves
                // paging blocked. A cancelled request leaves the flag to the request replacing it.
                if (isActive) isLoadingMoreData = false
            }

        }
    }

    fun makeComplain(
        txtRechargeId: String,
        txtMessage: String
    ) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(
                    loading = true,
                    message = null,
                    error = null
                )
                val respnose = makeComplainUseCase.makeComplain(
                    txtRechargeId = txtRechargeId,
                    txtMessage = txtMessage
                )
                // On success, the route tells the view to show a dialog with the returned message;
                // the route stays set until onRouted is called.
                if (respnose.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        message = respnose.message,
                        error = null,
                        route = Route.ShowSuccessDialog
                    )
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        message = null,
                        error = respnose.message
                    )
                }

            } catch (ex: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    message = null,
                    error = ex.message
                )
            }
        }
    }

    /**
     * Reached only from getOperator when the cached operator list is null or empty.
     */
    private fun getAllOperatorsFromApi() {
        viewModelScope.launch {
            try {
                _uiState.value =
                    _uiState.value?.copy(loading = true)
                val response = operatorsUseCase.getAllOperators()
                // An empty operator list is treated as a failure, so an empty list is never
                // cached.
                if (response.status == "Success" && !response.operators.isNullOrEmpty()) {
                    _operatorsUiState.value =
                        _operatorsUiState.value?.copy(
                            operators = response.operators
                        )
                    saveOperatorsList(response.operators)
                    saveOperatorsFetchTime(System.currentTimeMillis())
                    _uiState.value = _uiState.value?.copy(loading = false)
                } else {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = response.message
                    )
                }
            } catch (e: Exception) {
                _uiState.value =
                    _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    private fun saveOperatorsList(operators: List<OperatorDataItemResponse>?) {
        preferenceHelper.saveOperatorList(operators)
    }

    private fun saveOperatorsFetchTime(time: Long) {
        preferenceHelper.saveOperatorListFetchTime(time)
    }

    fun getOperator() {
        viewModelScope.launch {
            try {
                // This path reads local preferences, so it clears the loading flag instead of
                // setting it.
                _uiState.value =
                    _uiState.value?.copy(loading = false)
                val operators = preferenceHelper.getOperatorList()

                if (operators.isNullOrEmpty()) {
                    // Starts the network fetch in its own coroutine, so this coroutine finishes
                    // without waiting for it.
                    getAllOperatorsFromApi()
                } else {
                    _operatorsUiState.value =
                        _operatorsUiState.value?.copy(
                            operators = operators
                        )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun getMyUsers() {
        viewModelScope.launch {
            try {
                _uiState.value =
                    _uiState.value?.copy(loading = false)
                val response = myUsersUseCase.getMyUsers()
                // A successful response with no users is reported like a failure, using
                // response.message as the error.
                if (response.status == "Success" && !response.users.isNullOrEmpty()) {
                    _uiState.value = _uiState.value?.copy(loading = false)
                    _myUsersUiState.value = _myUsersUiState.value?.copy(
                        users = response.users
                    )
                } else {
                    _uiState.value =
                        _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (ex: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = ex.message)
            }
        }
    }

    /**
     * Back works in two steps: the first press clears a shown report and cancels its pending page,
     * and the next press emits the dashboard route.
     */
    fun onBackClick() {
        if (_rechargeReportDataUiState.value?.list != null) {
            rechargeReportJob?.cancel()
            // The cancelled job's finally block does not clear this flag, so it is cleared here.
            // The offset and last-page flag stay as they are until getInitialRechargeReportData
            // resets them.
            isLoadingMoreData = false
            _rechargeReportDataUiState.value = _rechargeReportDataUiState.value?.copy(
                list = null
            )
        } else {
            _uiState.value = _uiState.value?.copy(
                route = RechargeReportActivityViewModel.Route.DashboardActivity
            )
        }
    }

    /**
     * Clearing the route after it is handled keeps a re-observed state from triggering the same
     * navigation again.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }

}
