/*
 * Drives a mini-ATM transaction form. It checks the PIN and amount, then calls either the
 * balance-enquiry or the withdrawal use case, and it separately reports the result of an external
 * card transaction to the server. Every operation writes into one UiState held in LiveData,
 * setting loading, error text, field-error resource ids and a one-shot Route. The screen observes
 * uiState and navigates when route is non-null, then calls onRouted so that route and error are
 * not delivered again. onSubmitClick handles user submits, while matmIntentResponse is called with
 * the raw result string of the card transaction.
 */
package com.ri.rechargeportal.presentation.matm.viewmodel

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.matm.model.MATMBalanceData
import com.ri.rechargeportal.domain.matm.model.MATMIntentRequest
import com.ri.rechargeportal.domain.matm.model.MATMWithdrawMoneyData
import com.ri.rechargeportal.domain.matm.usecase.GetMATMBalanceUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMIntentUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMWithdrawMoneyUseCase
import kotlinx.coroutines.launch
import org.json.JSONObject

class MATMServiceTransactionFormActivityViewModel(
    private val matmBalanceUseCase: GetMATMBalanceUseCase,
    private val matmWithdrawMoneyUseCase: GetMATMWithdrawMoneyUseCase,
    private val matmIntentUseCase: GetMATMIntentUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    /**
     * amountErrorMessage and tPinErrorMessage hold string resource ids, not text; null means that
     * field has no error.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,

        val amountErrorMessage: Int? = null,
        val tPinErrorMessage: Int? = null,
    )

    /**
     * Submit fills one slot, balance data or withdrawal data, depending on which request
     * succeeded; Receipt carries no payload.
     */
    sealed class Route {
        class Submit(
            val matmBalanceData: MATMBalanceData?,
            val matmWithdrawMoneyData: MATMWithdrawMoneyData?
        ) : Route()
        object Receipt : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    fun getMATMBalance(mobileNo: String?, latitude: String?, longitude: String?, pin: String?) {
        viewModelScope.launch {
            try {
                // copy keeps the current field errors and any pending route; only loading and
                // error change here.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val result = matmBalanceUseCase.getMATMBalance(mobileNo,latitude,longitude,pin)
                // The match is exact and case-sensitive, so "success" or "Failed" both take the
                // error branch with the server's message.
                if (result.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false, error = null, route = Route.Submit(result.data,null))
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                // Any exception from the use case becomes the error text; if e.message is null,
                // error stays null and only loading is cleared.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun matmWithdrawMoney(mobileNo: String?, latitude: String?, longitude: String?, amount: String?,  pin: String?) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val result = matmWithdrawMoneyUseCase.matmWithdrawMoney(mobileNo, latitude, longitude, amount, pin)
                if (result.status == "Success") {
                    // Withdrawal data goes in the second Submit slot and the first stays null, so
                    // the screen can tell which request finished.
                    _uiState.value = _uiState.value?.copy(loading = false, error = null, route = Route.Submit(null, result.data))
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun matmIntentResponse(status: Boolean, result: String?,  callReceiptApi: Boolean,  currentProvider: String?, matmID: String?) {
        // These defaults are sent unchanged when result is null or empty, is not valid JSON, or
        // the provider is not FingPay; transactionAmount defaults to "0.0", the others to empty
        // strings.
        var accountBalance: String=""
        var receiptNo: String=""
        var cardType: String=""
        var transactionId: String=""
        var transactionAmount: String="0.0"
        var cardHolderName: String=""

        try {
        if (!result.isNullOrEmpty()) {
                // JSONObject throws on malformed text; the outer catch only prints it, and the
                // request below is still sent with the defaults.
                val jsonObjectResponse = JSONObject(result)
                // Only FingPay responses are parsed for card and transaction details
                if (currentProvider.equals("FingPay", ignoreCase = true)) {
                    // optString returns an empty string for a missing key rather than throwing, so
                    // an absent field simply becomes "".
                    cardHolderName = jsonObjectResponse.optString("CARD_NAME")
                    try {
                        accountBalance = jsonObjectResponse.optString("BALANCE_AMOUNT")
                        receiptNo = jsonObjectResponse.optString("RRN")
                        cardType = jsonObjectResponse.optString("CARD_TYPE")

                        transactionId = jsonObjectResponse.optString("TXN_ID")
                        transactionAmount = jsonObjectResponse.optString("TRANS_AMOUNT")
                    }
                    catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
            }catch (e: Exception){
            e.printStackTrace()
        }

        // The raw result string and the status flag are always included, even when parsing failed.
        val matmIntentRequest =MATMIntentRequest(
            matmMerchantLogId = matmID,
            cardName = cardHolderName,
            balanceAmount = accountBalance,
            rrn = receiptNo,
            cardType = cardType,
            status = status,
            response = result,
            txId = transactionId,
            transactionAmount = transactionAmount
            )

        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = matmIntentUseCase.matmIntentResponse(matmIntentRequest)
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false, error = null)
                    // Only with callReceiptApi true does success set Route.Receipt; otherwise
                    // success just clears loading and no navigation happens.
                    if (callReceiptApi) {
                       _uiState.value = _uiState.value?.copy(error = null, route = Route.Receipt)
                    }
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
                }
        }
    }

    fun onSubmitClick(
        amount: String?,
        tPin: String?,
        amountEditText: AppCompatEditText,
        transactionType: String,
        latitude: String?,
        longitude: String?
    ) {
        var tPinError: Int? = null
        // The PIN needs at least 4 characters; there is no upper bound or digit check here.
        if (tPin.isNullOrEmpty() || tPin.length < 4)
             tPinError = R.string.Please_enter_valid_pin

        var amountError: Int?=null
        // The amount is required only while its field is visible, and it is not checked to be
        // numeric or positive.
        if (amountEditText.visibility == View.VISIBLE && amount.isNullOrEmpty())
            amountError = R.string.Please_enter_amount

        // Both field errors are written together, so an error fixed since the last submit is
        // cleared.
        _uiState.value = _uiState.value?.copy(tPinErrorMessage = tPinError, amountErrorMessage = amountError)

        val isValid = listOf(tPinError, amountError).all {  it==null }

        if (!isValid) return
        // Only "Withdrawal" and "Balance" start a request; any other type passes validation and
        // does nothing.
        when (transactionType) {
            "Withdrawal" -> {
                matmWithdrawMoney(
                    preferenceHelper.storedUserMobileNumber,
                    latitude,
                    longitude,
                    amount,
                    tPin
                )
            }

            "Balance" -> {
                getMATMBalance(
                    preferenceHelper.storedUserMobileNumber,
                    latitude,
                    longitude,
                    tPin
                )
            }
        }
    }
    /**
     * Clears both field errors at once, so editing either field hides the other's error too.
     */
    fun allErrorTextChange() {
        _uiState.value = _uiState.value?.copy(tPinErrorMessage = null, amountErrorMessage = null)
    }
    /**
     * Needed after handling a route or error; otherwise a new observer of uiState receives the
     * same route again.
     */
    fun onRouted(){
        _uiState.value = _uiState.value?.copy(error = null, route = null)
    }
}
