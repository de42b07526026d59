/*
 * Loads payout charges as soon as it is created, loads the user's bank accounts on request,
 * deletes a bank account and submits a payout request after checking the form fields. Every call
 * shares one UiState that holds the loading flag, the error text, a one-shot route and the field
 * error ids, while the charges and the account list each have their own LiveData. Each call sets
 * loading, awaits its use case and then stores either the data or the error. onSubmitClick must
 * pass its checks before placePayoutRequest runs, and observers call onRouted once they have
 * handled a route.
 */
package com.ri.rechargeportal.presentation.moveToBank.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.moveToBank.model.PayoutChargesData
import com.ri.rechargeportal.domain.moveToBank.model.UserBankAccountsDataItem
import com.ri.rechargeportal.domain.moveToBank.usecase.GetDeleteMyBankAccountUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetMyBankAccountsUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetPayoutChargesUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetPlacePayoutRequestUseCase
import kotlinx.coroutines.launch

class MoveToBankActivityViewModel(
    private val payoutChargesUseCase: GetPayoutChargesUseCase,
    private val myBankAccountsUseCase: GetMyBankAccountsUseCase,
    private val deleteMyBankAccountUseCase: GetDeleteMyBankAccountUseCase,
    private val placePayoutRequestUseCase: GetPlacePayoutRequestUseCase

) : ViewModel() {

    /**
     * Declared above init so that it already holds a UiState when the coroutine started from init
     * first writes to it. There is only one loading flag for every call, so if two calls overlap,
     * whichever finishes first clears it.
     */
    private val _uiState = MutableLiveData(UiState())

    init {
        getPayoutCharges()
    }

    private val _payoutChargesUiState = MutableLiveData(PayoutChargesUiState())
    private val _myBankAccountsUiState = MutableLiveData(MyBankAccountsUiState())


    val uiState: LiveData<UiState> get() = _uiState

    val payoutChargesUiState: LiveData<PayoutChargesUiState> get() = _payoutChargesUiState

    val myBankAccountsUiState: LiveData<MyBankAccountsUiState> get() = _myBankAccountsUiState

    fun getPayoutCharges() {
        viewModelScope.launch {
            try {
                // Clearing error here means an old message is not shown again while the new call
                // runs.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = payoutChargesUseCase.getPayoutCharges()
                // Only the exact, case-sensitive string "Success" counts as success. Any other
                // status goes to the else branch.
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false, error = null)
                    // This replaces payoutCharges with response.data even when that is null, so a
                    // successful reply with no data clears earlier charges.
                    _payoutChargesUiState.value = _payoutChargesUiState.value?.copy(payoutCharges = response.data)

                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)

                }

            } catch (e: Exception) {
                // Catches every exception from the use case. e.message can be null, so this may
                // end with loading false and no error text.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }

        }
    }

    /**
     * Not called from init, so the account list stays null until something calls this.
     */
    fun getMyBankAccounts() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = myBankAccountsUseCase.getMyBankAccounts()
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false, error = null)
                    // If response.data is null, the safe call stores null and the previous list is
                    // dropped.
                    _myBankAccountsUiState.value = _myBankAccountsUiState.value?.copy(userBankAccounts = response.data?.userBankAccounts)

                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)

                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }

        }
    }

    fun deleteMyBankAccount(userBankId: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = deleteMyBankAccountUseCase.deleteMyBankAccount(userBankId = userBankId)
                if (response.status == "Success") {
                    // A successful delete only emits Route.Delete. The account list is not
                    // reloaded here, so it still holds the deleted account until getMyBankAccounts
                    // runs again.
                    _uiState.value = _uiState.value?.copy(loading = false, error = null, route = Route.Delete(response.message))
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }

            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }


        }
    }

    /**
     * Every argument is forwarded unchanged. Note that the order differs from onSubmitClick, which
     * takes payoutMode first.
     */
    fun placePayoutRequest(userBankId:String?,amount:String?,pin:String?,latitude:String?,longitude:String?,payoutMode:String?){
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)

              val response =  placePayoutRequestUseCase.placePayoutRequest(userBankId,amount,pin,latitude,longitude,payoutMode)
                if (response.status == "Success"){
                    _uiState.value = _uiState.value?.copy(loading = false, error = null , route = Route.Submit(response.message))
                }
                else{
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)

                }


            }
            catch (e:Exception){
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)

            }

        }
    }


    /**
     * The checks only reject null or empty strings. For example, amount "0" or pin " " passes and
     * is sent as it is.
     */
    fun onSubmitClick(
        payoutMode: String?,
        amount: String?,
        pin: String?,
        userBankId: String?,
        latitude: String?,
        longitude: String?,

        ) {
        val payoutModeError = if (payoutMode.isNullOrEmpty()) {
            R.string.Please_select_payment_mode
        } else {
            null
        }

        val amountError = if (amount.isNullOrEmpty()) {
            R.string.Please_enter_amount
        } else {
            null
        }

        val pinError = if (pin.isNullOrEmpty()) {
            R.string.Please_enter_valid_pin
        } else {
            null
        }

        val bankError = if (userBankId.isNullOrEmpty()) {
            R.string.please_select_bank
        } else {
            null
        }

        // All four field errors are written together, so a field that has become valid loses its
        // old message. error is cleared so that a validation pass does not also show an earlier
        // server error.
        _uiState.value =_uiState.value?.copy(
            error =  null,
            payoutModeErrorMessage = payoutModeError,
            amountErrorMessage = amountError,
            tPinErrorMessage = pinError,
            bankErrorMessage = bankError
        )

        // Do not submit while any field has a validation error
        if ( listOf(payoutModeError,amountError,pinError,bankError).any { it != null}) {return}

        // Reached only when all four checks passed. latitude and longitude are never checked and
        // may be null.
        placePayoutRequest( userBankId, amount, pin, latitude, longitude,payoutMode)
    }

    /**
     * Clears only the field error ids. loading, error and route are left as they are.
     */
    fun allErrorTextChange(){
        _uiState.value = _uiState.value?.copy(
            payoutModeErrorMessage = null,
            amountErrorMessage = null,
            tPinErrorMessage = null,
            bankErrorMessage = null
        )
    }

    /**
     * Clears route and error once they are handled, so an observer that re-subscribes to uiState
     * does not navigate or show the message again.
     */
    fun onRouted(){
        _uiState.value = _uiState.value?.copy(error = null, route = null)
    }



/**
 * The four field error values are string resource ids, while error is raw text taken from the
 * server or from an exception.
 */
data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
    val payoutModeErrorMessage: Int? = null,
    val amountErrorMessage: Int? = null,
    val tPinErrorMessage: Int? = null,
    val bankErrorMessage: Int? = null,

    )

    data class PayoutChargesUiState(
        val payoutCharges: PayoutChargesData? = null
    )

    data class MyBankAccountsUiState(
        val userBankAccounts: List<UserBankAccountsDataItem>? = null

    )

    /**
     * Each route carries the server's message so the screen can show it after a delete or a submit
     * succeeds.
     */
    sealed class Route {
        class Delete(val message: String) : Route()
        class Submit(val message: String) : Route()

    }
}
