/*
 * Backs the add-auto-credit form. It loads the users to pick from, checks the form's fields, and
 * saves the rule through the use case. Validation writes every field's error at once into
 * saveAutoCreditUiState, and the save starts only when all of them are null. Progress, failure and
 * the success message go to uiState. allErrorTextChange clears the field errors.
 */
package com.ri.rechargeportal.presentation.khatabook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.khatabook.usecase.GetSaveAutoCreditUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.launch

class AddAutoCreditActivityViewModel(
    private val saveAutoCreditUseCase: GetSaveAutoCreditUseCase,
    private val myUsersUseCase: GetMyUsersUseCase
) : ViewModel() {

    /**
     * message holds the server's success text and error holds the failure text. Each new save
     * clears both before it runs.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null
    )

    /** Field errors as string resource ids. */
    data class SaveAutoCreditUiState(
        val userErrorMessage: Int? = null,
        val typeErrorMessage: Int? = null,
        val balErrorMessage: Int? = null,
        val timeErrorMessage: Int? = null,
        val creditAmountErrorMessage: Int? = null,
        val upFrontErrorMessage: Int? = null,
        val tPinErrorMessage: Int? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _saveAutoCreditUiState = MutableLiveData(SaveAutoCreditUiState())
    val saveAutoCreditUiState: LiveData<SaveAutoCreditUiState> = _saveAutoCreditUiState

    private val _users = MutableLiveData<List<MyUserItem>?>()
    val users: LiveData<List<MyUserItem>?> = _users

    /**
     * The value the callback receives becomes uiState.error and clears message, so a failed user
     * load is not shown beside an older success.
     */
    fun getMyUsers() = loadMyUsers(myUsersUseCase, _users) { _uiState.value = _uiState.value?.copy(error = it, message = null) }

    /**
     * [type] is "Time" (credit daily at [time]) or "Balance" (credit when the user's balance falls
     * below [bal]); only the field of the picked type is required.
     */
    fun onSubmitClick(
        creditAmount: String, user: String, userId: String?, tPin: String, type: String, bal: String, time: String, upFrontMargin: String
    ) {
        // Every check runs even after one fails, so all missing fields are flagged together. For
        // example, type "Time" with time "" and bal "" flags only the time, because the balance is
        // not required for that type. The PIN needs at least four characters, and its content is
        // not checked.
        val errors = SaveAutoCreditUiState(
            userErrorMessage = if (user.isEmpty() || userId == null) R.string.Please_select_user else null,
            typeErrorMessage = if (type.isEmpty()) R.string.Please_select_type else null,
            balErrorMessage = if (type == "Balance" && bal.isEmpty()) R.string.Please_enter_minimum_balance else null,
            timeErrorMessage = if (type == "Time" && time.isEmpty()) R.string.Please_select_time else null,
            creditAmountErrorMessage = if (creditAmount.isEmpty()) R.string.Please_enter_amount else null,
            upFrontErrorMessage = if (upFrontMargin.isEmpty()) R.string.Please_enter_upfront_margin else null,
            tPinErrorMessage = if (tPin.length < 4) R.string.Please_enter_valid_pin else null
        )
        _saveAutoCreditUiState.value = errors
        // Equality with a default instance means no field has an error; any error that is set
        // stops the save here.
        if (errors != SaveAutoCreditUiState()) return
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                // userId cannot be null here, because a null id sets userErrorMessage and returns
                // above. The single value sent is the time for the "Time" type and the minimum
                // balance for any other type.
                val result = saveAutoCreditUseCase.saveAutoCredit(
                    userId!!, type, if (type == "Time") time else bal, creditAmount, upFrontMargin, tPin
                )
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

    fun allErrorTextChange() {
        _saveAutoCreditUiState.value = SaveAutoCreditUiState()
    }
}
