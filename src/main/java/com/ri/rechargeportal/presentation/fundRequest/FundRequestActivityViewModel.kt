/*
 * Backs the fund-request form. It loads the admin bank list as soon as the view model is created,
 * checks the form and sends the request. uiState holds loading, the error and the success message.
 * adminBanksUiState holds both the bank list and the error resource id for each field, so
 * validation copies that state to keep the list. onSubmitClick publishes every field error first
 * and calls the use case only when none is set; onAllErrorStateChange clears messages and field
 * errors.
 */
package com.ri.rechargeportal.presentation.fundRequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.fundRequest.model.BankItems
import com.ri.rechargeportal.domain.fundRequest.usecase.GetAdminBanksUseCase
import com.ri.rechargeportal.domain.fundRequest.usecase.GetMakeFundRequestUseCase
import kotlinx.coroutines.launch

class FundRequestActivityViewModel(
    private val getPaymentBanksUseCase: GetAdminBanksUseCase,
    private val sendFundRequestUseCase: GetMakeFundRequestUseCase,
) : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _adminBanksUiState = MutableLiveData(AdminBanksUiState())
    val adminBanksUiState: LiveData<AdminBanksUiState> = _adminBanksUiState

    /**
     * init runs once per view model instance, and a ViewModel outlives configuration changes, so
     * banks are not reloaded on rotation.
     */
    init {
        getAdminBanks()
    }

    private fun getAdminBanks() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = getPaymentBanksUseCase.getAdminBanks()
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false)
                    // Null entries are dropped and a null list becomes empty. copy keeps any field
                    // errors already shown.
                    _adminBanksUiState.value =
                        _adminBanksUiState.value?.copy(bankList = response.banks?.filterNotNull().orEmpty())
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Every field is checked before anything is sent, so all missing values show at once. The
     * screen passes the text "null" as bankId while no bank has been picked.
     */
    fun onSubmitClick(
        paymentMode: String,
        balanceType: String,
        amount: String,
        bankName: String,
        referenceNumber: String,
        remark: String,
        receiptUrl: String,
        bankId: String,
    ) {
        // Amount examples: "", "abc" and "0" give null or 0.0 and get the error; "-5" gets it too;
        // "100.50" passes.
        val errors = _adminBanksUiState.value?.copy(
            paymentModeErrorMessage = R.string.Please_select_payment_mode.takeIf { paymentMode.isEmpty() },
            balanceTypeErrorMessage = R.string.Please_select_balance_type.takeIf { balanceType.isEmpty() },
            amountErrorMessage = R.string.Please_enter_amount.takeIf { (amount.toDoubleOrNull() ?: 0.0) <= 0.0 },
            bankErrorMessage = R.string.please_select_bank.takeIf { bankName.isEmpty() || bankId == "null" },
            referenceNumberErrorMessage = R.string.Please_enter_reference_number.takeIf { referenceNumber.isEmpty() },
            reMarkErrorMessage = R.string.Please_enter_remark.takeIf { remark.isEmpty() },
            receiptPhotoErrorMessage = R.string.Please_upload_payment_slip.takeIf { receiptUrl.isEmpty() },
        ) ?: return
        // Published even when every error is null, which also clears errors from an earlier
        // attempt.
        _adminBanksUiState.value = errors
        // Nothing is sent while at least one field error is set.
        if (errors.hasError()) return

        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
                val response = sendFundRequestUseCase.makeFundRequest(
                    paymentMode, balanceType, amount, bankId, referenceNumber, remark, receiptUrl
                )
                // The server's message goes to message on "Success" and to error for any other
                // status.
                _uiState.value = if (response.status == "Success") {
                    _uiState.value?.copy(loading = false, message = response.message)
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Clears the server messages and all seven field errors but keeps the bank list.
     */
    fun onAllErrorStateChange() {
        _uiState.value = _uiState.value?.copy(error = null, message = null)
        _adminBanksUiState.value = _adminBanksUiState.value?.copy(
            paymentModeErrorMessage = null, balanceTypeErrorMessage = null, amountErrorMessage = null,
            bankErrorMessage = null, referenceNumberErrorMessage = null, reMarkErrorMessage = null,
            receiptPhotoErrorMessage = null,
        )
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
    )

    /**
     * The bank list and the field errors share one state; each error is a string resource id, and
     * null means the field passed.
     */
    data class AdminBanksUiState(
        val bankList: List<BankItems> = emptyList(),
        val paymentModeErrorMessage: Int? = null,
        val balanceTypeErrorMessage: Int? = null,
        val amountErrorMessage: Int? = null,
        val bankErrorMessage: Int? = null,
        val referenceNumberErrorMessage: Int? = null,
        val reMarkErrorMessage: Int? = null,
        val receiptPhotoErrorMessage: Int? = null,
    ) {
        /**
         * True when at least one of the seven error fields is set; bankList is not part of the
         * check.
         */
        fun hasError() = listOf(
            paymentModeErrorMessage, balanceTypeErrorMessage, amountErrorMessage, bankErrorMessage,
            referenceNumberErrorMessage, reMarkErrorMessage, receiptPhotoErrorMessage,
        ).any { it != null }
    }
}
