/*
 * Runs the ledger query through GetAccountLedgerUseCase and exposes a single UiState LiveData with
 * loading, error, the fetched list and a one-shot route. getAccountLedger sets loading and then
 * writes either the list or an error. onBackClick either drops the list or sets the dashboard
 * route, and the activity calls onRouted after it navigates.
 */
package com.ri.rechargeportal.presentation.accountledger

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.accountLedger.model.AccountLedgerItem
import com.ri.rechargeportal.domain.accountLedger.usecase.GetAccountLedgerUseCase
import kotlinx.coroutines.launch

/** Holds the account ledger search; a null list means no search has run, so the filter shows. */
class AccountLedgerActivityViewModel(
    private val accountLedgerUseCase: GetAccountLedgerUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val accountLedgerList: List<AccountLedgerItem>? = null
    )

    sealed class Route {
        object DashboardActivity : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    fun getAccountLedger(fromDate: String, toDate: String, walletType: String) {
        viewModelScope.launch {
            // Any error from an earlier search is cleared before the new request goes out.
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = accountLedgerUseCase.getAccountLedger(fromDate, toDate, walletType)
                // Only the exact status "Success" counts. Any other status shows the server
                // message, and the previously shown list stays in place.
                _uiState.value = if (result.status == "Success") {
                    // orEmpty turns a null ledger into an empty list, so a successful search with
                    // no rows still counts as a search that has run.
                    _uiState.value?.copy(loading = false, accountLedgerList = result.accountLedger.orEmpty())
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** The first back press hides a shown ledger; the next one routes to the dashboard. */
    fun onBackClick() {
        _uiState.value = if (_uiState.value?.accountLedgerList != null) {
            // The error is cleared along with the list, so the filter comes back without a stale
            // message.
            _uiState.value?.copy(accountLedgerList = null, error = null)
        } else {
            _uiState.value?.copy(route = Route.DashboardActivity)
        }
    }

    /**
     * The activity calls this after it navigates; clearing the route stops a later emission from
     * sending it to the dashboard again.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
