/*
 * Runs the credit ledger search for a date range and an optional user, and keeps the result in
 * uiState.list. The same field decides whether the filter or the result is shown. Each search
 * replaces the list with one request, without paging. onBackClick either drops the result or sets
 * a route, which onRouted clears once the screen has acted on it.
 */
package com.ri.rechargeportal.presentation.khatabook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditLedgerItem
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditLedgerUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.launch

class KhataBookCreditLedgerActivityViewModel(
    private val creditLedgerUseCase: GetKhataBookCreditLedgerUseCase,
    private val myUsersUseCase: GetMyUsersUseCase
) : ViewModel() {

    /**
     * A one-shot navigation target that stays set until onRouted clears it.
     */
    sealed class Route {
        object DashboardActivity : Route()
    }

    /** A null list means no search yet (the filter shows); a list, even empty, is a result. */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val list: List<KhataBookCreditLedgerItem>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _users = MutableLiveData<List<MyUserItem>?>()
    val users: LiveData<List<MyUserItem>?> = _users

    fun getMyUsers() = loadMyUsers(myUsersUseCase, _users) { _uiState.value = _uiState.value?.copy(error = it) }

    fun getCreditLedger(fromDate: String, toDate: String, userId: String?) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = creditLedgerUseCase.getCreditLedger(fromDate, toDate, userId)
                // A non-success status leaves list unchanged. A failed first search therefore
                // keeps the filter showing, and a failed repeat search keeps the old result.
                _uiState.value = if (result.status == "Success") {
                    _uiState.value?.copy(loading = false, list = result.list.orEmpty())
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** Back from a result returns to the filter; back from the filter leaves the screen. */
    fun onBackClick() {
        _uiState.value = if (_uiState.value?.list != null) {
            // error is cleared too, so an earlier failure is not carried back to the filter.
            _uiState.value?.copy(list = null, error = null)
        } else {
            _uiState.value?.copy(route = Route.DashboardActivity, error = null)
        }
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
