/*
 * Loads the credit ledger users once on creation and keeps the full list in uiState. The screen's
 * filtered view, filteredUsers, is rebuilt by applyFilter from the current query, user type and
 * sort order. Each of the three credit forms validates into its own error state. When nothing is
 * missing, the form hands its use case call to send, which reports progress and the server's reply
 * through the shared uiState. The all…ErrorTextChange methods reset one form's errors each.
 */
package com.ri.rechargeportal.presentation.khatabook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.khatabook.model.KhataBookUsersItem
import com.ri.rechargeportal.domain.khatabook.usecase.GetChangeCreditLimitUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetCreditRePaymentUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetGiveCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookUsersUseCase
import com.ri.rechargeportal.domain.users.model.ActionResult
import kotlinx.coroutines.launch

/** The credit ledger's users: search, type filter and outstanding sort, and the three credit forms. */
class KhataBookUserListActivityViewModel(
    private val khataBookUsersUseCase: GetKhataBookUsersUseCase,
    private val giveCreditUseCase: GetGiveCreditUseCase,
    private val creditRePaymentUseCase: GetCreditRePaymentUseCase,
    private val changeCreditLimitUseCase: GetChangeCreditLimitUseCase
) : ViewModel() {

    enum class SortOrder { ASC, DESC }

    /**
     * users is the full list from the server; filtering and sorting never change it.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val users: List<KhataBookUsersItem>? = null
    )

    /** The forms' field errors are string resource ids. */
    data class GiveCreditUiState(
        val balanceTypeErrorMessage: Int? = null,
        val amountErrorMessage: Int? = null,
        val upFrontMarginErrorMessage: Int? = null,
        val remarkErrorMessage: Int? = null,
        val tPinErrorMessage: Int? = null
    )

    data class RePaymentUiState(
        val amountErrorMessage: Int? = null,
        val remarkErrorMessage: Int? = null,
        val tPinErrorMessage: Int? = null
    )

    data class ChangeCreditLimitUiState(
        val amountErrorMessage: Int? = null,
        val tPinErrorMessage: Int? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _filteredUsers = MutableLiveData<List<KhataBookUsersItem>?>()
    val filteredUsers: LiveData<List<KhataBookUsersItem>?> = _filteredUsers

    private val _giveCreditUiState = MutableLiveData(GiveCreditUiState())
    val giveCreditUiState: LiveData<GiveCreditUiState> = _giveCreditUiState

    private val _rePaymentUiState = MutableLiveData(RePaymentUiState())
    val rePaymentUiState: LiveData<RePaymentUiState> = _rePaymentUiState

    private val _changeCreditLimitUiState = MutableLiveData(ChangeCreditLimitUiState())
    val changeCreditLimitUiState: LiveData<ChangeCreditLimitUiState> = _changeCreditLimitUiState

    /** Null until the first sort; each sort flips it, starting with the highest outstanding first. */
    var currentSortOrder: SortOrder? = null
        /**
         * Only sortByOutstanding changes the order; other code can read it but not set it.
         */
        private set
    /**
     * The trimmed search text, kept so that a reload or a change of type or sort reapplies it.
     */
    private var query = ""
    /**
     * Compared exactly with each user's userType; "All" turns the type filter off.
     */
    private var userType = "All"

    init {
        getKhataBookUsers()
    }

    fun getKhataBookUsers() {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val result = khataBookUsersUseCase.getKhataBookUsers()
                if (result.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false, users = result.list.orEmpty())
                    // A reload reapplies the search, type and sort only when at least one of them
                    // is in effect.
                    if (query.isNotEmpty() || userType != "All" || currentSortOrder != null) applyFilter()
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun searchUsers(text: String) {
        query = text.trim()
        applyFilter()
    }

    /** "All" shows every user; "Distributor" or "Retailer" only users of that type. */
    fun setUserType(type: String) {
        userType = type
        applyFilter()
    }

    fun sortByOutstanding() {
        currentSortOrder = if (currentSortOrder == SortOrder.DESC) SortOrder.ASC else SortOrder.DESC
        applyFilter()
    }

    private fun applyFilter() {
        // Before the first successful load there is nothing to filter, so filteredUsers is not
        // changed. The query and type are still kept and are applied after the load.
        val users = _uiState.value?.users ?: return
        // Type and text must both match. The text is searched for, ignoring case, in firm name,
        // mobile number and email, and null fields never match. For example, type "Retailer" with
        // query "98" keeps retailers with "98" in any of those fields.
        val shown = users.filter { user ->
            (userType == "All" || user.userType == userType) &&
                (query.isEmpty() || listOf(user.firmName, user.mobileNo, user.userEmail).any { it?.contains(query, ignoreCase = true) == true })
        }
        // An outstanding balance that does not parse as a number sorts as 0.
        val outstanding = { user: KhataBookUsersItem -> user.balanceOutstanding.toDoubleOrNull() ?: 0.0 }
        _filteredUsers.value = when (currentSortOrder) {
            SortOrder.ASC -> shown.sortedBy(outstanding)
            SortOrder.DESC -> shown.sortedByDescending(outstanding)
            // With no sort chosen, users stay in the server's order.
            null -> shown
        }
    }

    /**
     * Returns the message id when the field is empty and null otherwise, so a state with every
     * field null means the form passed.
     */
    private fun error(empty: Boolean, resId: Int) = if (empty) resId else null

    fun onGiveCreditSubmitClick(balanceType: String, amount: String, upFrontMargin: String, remark: String, tPin: String, userId: String) {
        val errors = GiveCreditUiState(
            balanceTypeErrorMessage = error(balanceType.isEmpty(), R.string.Please_select_balance_type),
            amountErrorMessage = error(amount.isEmpty(), R.string.Please_enter_amount),
            upFrontMarginErrorMessage = error(upFrontMargin.isEmpty(), R.string.Please_enter_upfront_margin),
            remarkErrorMessage = error(remark.isEmpty(), R.string.Please_enter_remark),
            tPinErrorMessage = error(tPin.isEmpty(), R.string.Please_enter_valid_pin)
        )
        _giveCreditUiState.value = errors
        // Equality with a default state means every field passed. Otherwise the errors stay shown
        // and nothing is sent. The PIN is only checked for being non-empty.
        if (errors == GiveCreditUiState()) send { giveCreditUseCase.giveCredit(userId, balanceType, amount, upFrontMargin, remark, tPin) }
    }

    fun onRePaymentSubmitClick(amount: String, remark: String, tPin: String, userId: String) {
        val errors = RePaymentUiState(
            amountErrorMessage = error(amount.isEmpty(), R.string.Please_enter_amount),
            remarkErrorMessage = error(remark.isEmpty(), R.string.Please_enter_remark),
            tPinErrorMessage = error(tPin.isEmpty(), R.string.Please_enter_valid_pin)
        )
        _rePaymentUiState.value = errors
        if (errors == RePaymentUiState()) send { creditRePaymentUseCase.creditRepayment(userId, amount, remark, tPin) }
    }

    fun onChangeLimitSubmitClick(newLimit: String, tPin: String, userId: String) {
        val errors = ChangeCreditLimitUiState(
            amountErrorMessage = error(newLimit.isEmpty(), R.string.Please_enter_new_limit),
            tPinErrorMessage = error(tPin.isEmpty(), R.string.Please_enter_valid_pin)
        )
        _changeCreditLimitUiState.value = errors
        if (errors == ChangeCreditLimitUiState()) send { changeCreditLimitUseCase.changeCreditLimit(userId, newLimit, tPin) }
    }

    /**
     * Shared by the three forms. It raises loading and clears old messages, then puts the server's
     * message in message on "Success" and in error otherwise. A thrown exception's message also
     * goes to error. The user list is not reloaded after an action.
     */
    private fun send(action: suspend () -> ActionResult) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val result = action()
                _uiState.value = if (result.status == "Success") {
                    _uiState.value?.copy(loading = false, message = result.message)
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun allCreditErrorTextChange() {
        _giveCreditUiState.value = GiveCreditUiState()
    }

    fun allRePaymentErrorTextChange() {
        _rePaymentUiState.value = RePaymentUiState()
    }

    fun allChangeLimitErrorTextChange() {
        _changeCreditLimitUiState.value = ChangeCreditLimitUiState()
    }
}
