/*
 * Runs one polling coroutine that fetches a recharge's details every three seconds and publishes
 * each successful response as a DetailsUiState. It stops on the first non-Pending status, on a
 * response whose status is not "Success", or on an exception, and the last two write their message
 * to the separate UiState.
 */
package com.ri.rechargeportal.presentation.recharge.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.recharge.model.DetailsData
import com.ri.rechargeportal.domain.recharge.usecase.GetRechargeTransactionDetailsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Polls a recharge's status until it is no longer "Pending". */
class MobileRechargeStatusActivityViewModel(
    private val rechargeTransactionDetailsUseCase: GetRechargeTransactionDetailsUseCase
) : ViewModel() {

    data class UiState(
        val error: String? = null
    )

    data class DetailsUiState(
        val serviceType: String? = null,
        val rechargeStatus: String? = null,
        val cashback: String? = null,
        val detailsList: List<DetailsData>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _detailsUiState = MutableLiveData(DetailsUiState())
    val detailsUiState: LiveData<DetailsUiState> = _detailsUiState

    var pollingJob: Job? = null
        private set

    fun startPollingRechargeStatus(rechargeId: String?) {
        // Cancelling first keeps only one loop alive; calling again restarts polling from a fresh
        // fetch.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            while (true) {
                try {
                    val response = rechargeTransactionDetailsUseCase.getRechargeTransactionDetails(rechargeId)
                    // The details keep the last published values when polling stops here.
                    if (response.status != "Success") {
                        _uiState.value = UiState(error = response.message)
                        break
                    }
                    _detailsUiState.value = DetailsUiState(
                        serviceType = response.serviceType,
                        rechargeStatus = response.rechargeStatus,
                        cashback = response.cashback,
                        detailsList = response.details
                    )
                    // Checked after publishing, so the final status is shown; Pending, Pending,
                    // Success means three fetches with two 3-second waits.
                    if (response.rechargeStatus != "Pending") break
                } catch (e: Exception) {
                    _uiState.value = UiState(error = e.message)
                    break
                }
                // The delay is cancellable, so cancelling pollingJob or clearing the ViewModel
                // ends the loop between fetches.
                delay(POLL_INTERVAL_MS)
            }
        }
    }

    companion object {
        private const val POLL_INTERVAL_MS = 3_000L
    }
}
