/*
 * Drives the cash deposit form: it loads the bank list for the picker, checks the entered fields
 * and submits the deposit. There are two LiveData streams, one for the bank list and one for
 * everything else, so loading, errors, field errors and the success route all share UiState. After
 * the screen acts on a Submit route it must call onRouted, or the route stays in the state and
 * reaches any later observer.
 */
package com.ri.rechargeportal.presentation.cashDeposit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositBankListDataItem
import com.ri.rechargeportal.domain.cashDeposit.model.MakeTransactionRequest
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositBankListUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetMakeCashDepositTransactionUseCase
import kotlinx.coroutines.launch

/**
 * Every update copies the current UiState, so a call changes only the fields it names and leaves
 * the rest, such as a pending route, in place.
 */
class MakeCaseDepositActivityViewModel(
    private val cashDepositBankListUseCase: GetCashDepositBankListUseCase,
    private val makeCashDepositTransactionUseCase: GetMakeCashDepositTransactionUseCase,
) : ViewModel() {

    /**
     * The only route is a successful deposit, carrying the server's message and the new deposit
     * id.
     */
    sealed class Route {
        class Submit(val message: String?, val cashDepositId: String?) : Route()
    }

    /** Field errors are string resource ids; null means the field is valid. */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val adhaarNumberErrorMessage: Int? = null,
        val bankErrorMessage: Int? = null,
        val mobileNumberErrorMessage: Int? = null,
        val amountErrorMessage: Int? = null,
    )

    /**
     * Field errors set by onSubmitClick stay here until allErrorTextChange or the next check
     * clears them.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    data class CashDepositBankListUiState(
        val bankList: List<CashDepositBankListDataItem>? = null,
    )

    /**
     * Kept apart from UiState so the bank list is re-sent only when a new list arrives, not on
     * every loading or error change.
     */
    private val _cashDepositBankListUiState = MutableLiveData(CashDepositBankListUiState())
    val cashDepositBankListUiState: LiveData<CashDepositBankListUiState> get() = _cashDepositBankListUiState

    /**
     * The list is replaced only on success. A failure keeps any earlier list and reports the
     * message through UiState.
     */
    fun getCashDepositBankList(type: String?) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = cashDepositBankListUseCase.getCashDepositBankList(type)
                if (result.status == "Success") {
                    // Replaced whole, so a success with null data clears an earlier list.
                    _cashDepositBankListUiState.value = CashDepositBankListUiState(bankList = result.data)
                    _uiState.value = _uiState.value?.copy(loading = false)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** Only fills the field errors; the screen starts the fingerprint capture itself. */
    fun onSubmitClick(aadhaarNo: String?, selectBank: String?, phoneNo: String?, amount: String?) {
        // The lengths are minimums only. For example, "12345" fails the Aadhaar check while any
        // text of twelve or more characters passes it, and the amount is checked only for being
        // non-empty. The general error is cleared too.
        _uiState.value = _uiState.value?.copy(
            adhaarNumberErrorMessage = if (aadhaarNo.isNullOrEmpty() || aadhaarNo.length < 12) R.string.Please_enter_adhar_valid_number else null,
            bankErrorMessage = if (selectBank.isNullOrEmpty()) R.string.please_select_bank else null,
            mobileNumberErrorMessage = if (phoneNo.isNullOrEmpty() || phoneNo.length < 10) R.string.please_enter_valid_mobile else null,
            amountErrorMessage = if (amount.isNullOrEmpty()) R.string.Please_enter_amount else null,
            error = null,
        )
    }

    /**
     * Sends the request as given; the field checks of onSubmitClick are not run again here.
     */
    fun makeTransaction(request: MakeTransactionRequest) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val response = makeCashDepositTransactionUseCase.makeTransaction(request)
                _uiState.value = if (response.status == "Success") {
                    // On success the outcome travels in the route, which stays set until onRouted
                    // clears it.
                    _uiState.value?.copy(loading = false, route = Route.Submit(response.message, response.cashDepositID))
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                // Any exception ends loading and reports its message; no route is set.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Clears only the four field errors and leaves loading, error and route as they were.
     */
    fun allErrorTextChange() {
        _uiState.value = _uiState.value?.copy(
            adhaarNumberErrorMessage = null,
            bankErrorMessage = null,
            mobileNumberErrorMessage = null,
            amountErrorMessage = null,
        )
    }

    /** Clears the handled route and error, so a new observer is not sent them again. */
    fun onRouted() {
        // Leaves field errors and loading untouched.
        _uiState.value = _uiState.value?.copy(route = null, error = null)
    }
}
