/*
 * Backs the add-bank-account form. getAllBanks fills payoutAllBanksUiState with the banks for the
 * picker. onSubmitClick checks every field and publishes per-field error string resources in
 * uiState; only when none is set does it upload the account with its passbook and PAN images.
 * uiState also carries loading, a server error and a one-shot Submit route with the server
 * message. The screen calls onRouted after acting on these and allErrorTextChange when the user
 * edits a field.
 */
package com.ri.rechargeportal.presentation.moveToBank.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.moveToBank.model.PayoutAllBanksDataItem
import com.ri.rechargeportal.domain.moveToBank.usecase.GetAddBankAccountUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetPayoutAllBanksUseCase
import kotlinx.coroutines.launch

/**
 * The bank list lives in its own LiveData, so resetting the form state in allErrorTextChange does
 * not lose it.
 */
class AddBankAccountActivityViewModel(
    private val payoutAllBanksUseCase: GetPayoutAllBanksUseCase,
    private val addBankAccountUseCase: GetAddBankAccountUseCase,
) : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _payoutAllBanksUiState = MutableLiveData(PayoutAllBanksUiState())
    val payoutAllBanksUiState: LiveData<PayoutAllBanksUiState> = _payoutAllBanksUiState

    fun getAllBanks() {
        viewModelScope.launch {
            try {
                // Clears any earlier error before loading, so it is not shown again together with
                // the new result.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = payoutAllBanksUseCase.getPayoutAllBanks()
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false)
                    // response.data may be null; the picker then gets no banks.
                    _payoutAllBanksUiState.value = PayoutAllBanksUiState(response.data)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Every field is checked before sending, so all problems show at once; the two image paths
     * are the local files the screen picked.
     */
    fun onSubmitClick(
        accountOwner: String,
        name: String,
        bankName: String,
        bankId: String?,
        accountNumber: String,
        confirmAccountNumber: String,
        ifscCode: String,
        accountType: String,
        panNumber: String,
        tPin: String,
        passbookPath: String?,
        panPath: String?,
    ) {
        // copy keeps loading and route. Each error is a string resource ID, or null when the field
        // is fine. Example: an empty name plus a mismatched confirmation set only nameErrorMessage
        // and confirmAccountNumberErrorMessage.
        val state = _uiState.value?.copy(
            error = null,
            accountOwnerErrorMessage = R.string.Please_select_account_owner.takeIf { accountOwner.isEmpty() },
            nameErrorMessage = R.string.Please_enter_name.takeIf { name.isEmpty() },
            bankErrorMessage = R.string.please_select_bank.takeIf { bankName.isEmpty() || bankId.isNullOrEmpty() },
            accountNumberErrorMessage = R.string.Please_enter_account_number.takeIf { accountNumber.isEmpty() },
            confirmAccountNumberErrorMessage = R.string.Account_numbers_do_not_match.takeIf { confirmAccountNumber != accountNumber },
            ifscErrorMessage = R.string.Please_enter_ifsc_code.takeIf { ifscCode.isEmpty() },
            accountTypeErrorMessage = R.string.Please_select_account_type.takeIf { accountType.isEmpty() },
            panNumberErrorMessage = R.string.Please_enter_pan_number.takeIf { panNumber.isEmpty() },
            pinErrorMessage = R.string.Please_enter_valid_pin.takeIf { tPin.isEmpty() },
            passbookErrorMessage = R.string.Please_upload_passbook_image.takeIf { passbookPath.isNullOrEmpty() },
            pancardErrorMessage = R.string.Please_upload_pan_card_image.takeIf { panPath.isNullOrEmpty() },
        ) ?: return
        _uiState.value = state
        // The null checks repeat what validation already covers, so the values can be passed as
        // non-null below. When no field error is set, they never cause a return.
        if (state.hasError() || bankId == null || passbookPath == null || panPath == null) return

        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = addBankAccountUseCase.addBankAccount(
                    accountOwner, name, bankId, accountNumber, ifscCode, accountType, panNumber, tPin,
                    passbookPath, panPath
                )
                _uiState.value = if (response.status == "Success") {
                    // On success the route carries the server message for the screen to show.
                    _uiState.value?.copy(loading = false, route = Route.Submit(response.message))
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onRouted() {
        // Also clears error, so a dialog that was already shown is not raised again.
        _uiState.value = _uiState.value?.copy(route = null, error = null)
    }

    fun allErrorTextChange() {
        // Rebuilds the state from defaults, dropping every field error, the error and any pending
        // route. The loading flag is kept so an upload in progress still shows.
        _uiState.value = UiState(loading = _uiState.value?.loading ?: false)
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val accountOwnerErrorMessage: Int? = null,
        val nameErrorMessage: Int? = null,
        val bankErrorMessage: Int? = null,
        val accountNumberErrorMessage: Int? = null,
        val confirmAccountNumberErrorMessage: Int? = null,
        val ifscErrorMessage: Int? = null,
        val accountTypeErrorMessage: Int? = null,
        val panNumberErrorMessage: Int? = null,
        val pinErrorMessage: Int? = null,
        val passbookErrorMessage: Int? = null,
        val pancardErrorMessage: Int? = null,
    ) {
        /**
         * True when any of the eleven field errors is set. loading, error and route are not
         * counted.
         */
        fun hasError() = listOf(
            accountOwnerErrorMessage, nameErrorMessage, bankErrorMessage, accountNumberErrorMessage,
            confirmAccountNumberErrorMessage, ifscErrorMessage, accountTypeErrorMessage, panNumberErrorMessage,
            pinErrorMessage, passbookErrorMessage, pancardErrorMessage,
        ).any { it != null }
    }

    data class PayoutAllBanksUiState(
        val allBanks: List<PayoutAllBanksDataItem>? = null,
    )

    sealed class Route {
        /**
         * Carries the server's success message for the screen.
         */
        class Submit(val message: String?) : Route()
    }
}
