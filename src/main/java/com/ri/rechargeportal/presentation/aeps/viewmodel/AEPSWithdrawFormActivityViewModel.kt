/*
 * Drives an AEPS transaction form: it loads the bank list, checks the form fields, and sends one
 * of four transaction kinds or a merchant registration or verification request through the
 * injected use cases. Each network method runs in viewModelScope and reports progress, failure and
 * the next screen through one shared UiState LiveData. The bank list is published separately
 * through AEPSBankUiState. The screen is expected to call onSubmitClick to show field errors, then
 * apiCall once the fields are valid, and onRouted after it acts on a route or error, so the same
 * state is not handled twice.
 */
package com.ri.rechargeportal.presentation.aeps.viewmodel

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPSAdharPayRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSBalanceRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSBankListDataItem
import com.ri.rechargeportal.domain.aeps.model.AEPSMiniStatementRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSWithdrawMoneyBalanceRequest
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSAdharPayUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSBalanceUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSBankListUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantRegistrationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantVerificationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMiniStatementUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSWithdrawMoneyBalanceUseCase
import kotlinx.coroutines.launch

/**
 * Holds no request data of its own. All the results it produces are copied into _uiState or
 * _aepsBankUiState, so observers see every change as a whole new immutable snapshot.
 */
class AEPSWithdrawFormActivityViewModel(
    private val aepsBankListUseCase: GetAEPSBankListUseCase,
    private val preferenceHelper: PreferenceHelper,
    private val aepsWithdrawMoneyBalanceUseCase: GetAEPSWithdrawMoneyBalanceUseCase,
    private val aepsBalanceUseCase: GetAEPSBalanceUseCase,
    private val aepsMiniStatementUseCase: GetAEPSMiniStatementUseCase,
    private val aepsAdharPayUseCase: GetAEPSAdharPayUseCase,
    private val aepsMerchantRegistrationUseCase: GetAEPSMerchantRegistrationUseCase,
    private val aepsMerchantVerificationUseCase: GetAEPSMerchantVerificationUseCase,
) : ViewModel() {

    /**
     * The one-shot navigation target the screen should follow. Submit carries the transaction id
     * from a Success or Pending reply. Registration and Verification carry the server message from
     * a successful merchant call.
     */
    sealed class Route {
        class Submit(val aepsID: String?) : Route()
        class Registration(val message: String?) : Route()
        class Verification(val message: String?) : Route()
    }

    /**
     * The field error values are string resource ids, not text, so the view resolves them itself.
     * A null value means no error for that field. The route and error values persist until
     * onRouted or the next request clears them.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val adharNumberErrorMessage: Int? = null,
        val bankErrorMessage: Int? = null,
        val mobileNumberErrorMessage: Int? = null,
        val amountErrorMessage: Int? = null,
    )

    /**
     * Starts from a non-null UiState(), so the ?.copy calls below always have a value to copy.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    /**
     * Kept apart from UiState so that field validation and route resets do not touch the loaded
     * list.
     */
    data class AEPSBankUiState(
        val bankList: List<AEPSBankListDataItem>? = null,
    )

    private val _aepsBankUiState = MutableLiveData(AEPSBankUiState())
    val aepsBankUiState: LiveData<AEPSBankUiState> get() = _aepsBankUiState

    /**
     * Does nothing when aepsType is null or empty. Otherwise it asks preferenceHelper whether a
     * fresh fetch is due for that type, and either publishes the cached list or downloads a new
     * one.
     */
    fun getBankList(aepsType: String?) {
        if (!aepsType.isNullOrEmpty()) {
            // The cache decision is made per aepsType, but the list itself is read from one shared
            // cache slot by getAEPSBankList().
            val shouldFetch = preferenceHelper.shouldFetchBankList(aepsType)
            if (!shouldFetch) {
                // Returns the cached list synchronously, without setting loading, so no spinner
                // appears on this path.
                _aepsBankUiState.value =
                    _aepsBankUiState.value?.copy(bankList = preferenceHelper.getAEPSBankList())
                return
            }
            // viewModelScope runs on the main dispatcher, so assigning LiveData.value directly
            // inside this coroutine is allowed.
            viewModelScope.launch {
                try {
                    _uiState.value = _uiState.value?.copy(loading = true)
                    val result = aepsBankListUseCase.getBankList(aepsType)
                    // Only the exact string "Success" counts as success. Any other status, or a
                    // different letter case, shows result.message as the error.
                    if (result.status == "Success") {
                        val bankList = result.data.bankList
                        // An empty or null list is reported as an error with result.message. It is
                        // not cached and no fetch time is stored, so the next call fetches again.
                        if (!bankList.isNullOrEmpty()) {
                            preferenceHelper.saveAEPSBankList(bankList)
                            // The fetch time is stored only after the list is saved, so a failed
                            // save leaves the next shouldFetchBankList check asking for a fetch.
                            preferenceHelper.storeBankListFetchTime(aepsType)
                            _aepsBankUiState.value = _aepsBankUiState.value?.copy(bankList = bankList)
                        } else {
                            _uiState.value = _uiState.value?.copy(error = result.message)
                        }
                    } else {
                        _uiState.value = _uiState.value?.copy(error = result.message)
                    }
                } catch (e:Exception){
                    _uiState.value = _uiState.value?.copy(error = e.message)
                }finally {
                    // Runs on success, on a failed status and on an exception alike, so the
                    // loading flag is always cleared here rather than in each branch.
                    _uiState.value = _uiState.value?.copy(loading = false)
                }
            }
        }
    }

    /**
     * Sends a cash withdrawal. Both Success and Pending move the screen on to Submit with the
     * returned aepsID, which may be null when the reply has no data.
     */
    fun aepsWithdrawMoney(request: AEPSWithdrawMoneyBalanceRequest) {
        viewModelScope.launch {
            try {
                // Clears any earlier error before the call, so a stale message does not show while
                // the new request is in flight.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response =
                    aepsWithdrawMoneyBalanceUseCase.aepsWithdrawMoney(request)
                // Pending is treated exactly like Success. The screen gets the same Submit route
                // and has to tell the two apart from the transaction id itself.
                when (response.status) {
                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                                loading = false,
                                route = Route.Submit(response.data?.aepsID),
                                error = null
                            )
                    }

                    "Pending" -> {
                        _uiState.value = _uiState.value?.copy(
                                loading = false,
                                route = Route.Submit(response.data?.aepsID),
                                error = null
                            )
                    }

                    else -> {
                        // Here the route is left as it was, so a route that onRouted has not yet
                        // cleared would still be present next to the new error.
                        _uiState.value = _uiState.value?.copy(
                                loading = false,
                                error = response.message,
                            )
                    }
                }
            } catch (e: Exception) {
                // A thrown exception, such as a network failure, surfaces its message as the
                // error. That message can be null, in which case error stays null and only loading
                // turns off.
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message,
                )
            }
        }
    }

    /**
     * Balance enquiry. It follows the same Success/Pending-to-Submit and other-status-to-error
     * mapping as aepsWithdrawMoney.
     */
    fun getAEPSBalance(request: AEPSBalanceRequest) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = aepsBalanceUseCase.getAEPSBalance(request)
                when (response.status) {
                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            route = Route.Submit(response.data?.aepsID),
                            error = null
                        )
                    }

                    "Pending" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            route = Route.Submit(response.data?.aepsID),
                            error = null
                        )
                    }

                    else -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = response.message,
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message,
                )
            }
        }
    }

    /**
     * Mini statement request. It uses the same status mapping as the other transaction methods.
     */
    fun getAEPSMiniStatement(request: AEPSMiniStatementRequest) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response =
                    aepsMiniStatementUseCase.getAEPSMiniStatement(request)
                when (response.status) {
                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            route = Route.Submit(response.data?.aepsID),
                            error = null
                        )
                    }

                    "Pending" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            route = Route.Submit(response.data?.aepsID),
                            error = null
                        )
                    }

                    else -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = response.message,
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message,
                )
            }
        }
    }

    /**
     * Aadhaar Pay request. It maps Pending to Submit just like Success.
     */
    fun aepsAdharPay(request: AEPSAdharPayRequest) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = aepsAdharPayUseCase.aepsAdharPay(request)
                when (response.status) {
                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            route = Route.Submit(response.data?.aepsID),
                            error = null
                        )
                    }

                    "Pending" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = null,
                            route = Route.Submit(response.data?.aepsID)
                        )
                    }

                    else -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = response.message,
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message,
                )
            }
        }
    }

    /**
     * Registers the merchant with the location and fingerprint data. There is no Pending branch
     * here, so only "Success" gives a Registration route, and any other status is shown as an
     * error.
     */
    fun aepsMerchantRegistration(
        latitude: String?,
        longitude: String?,
        fingerprint: String?,
        aepsType: String?,
        bankType: String?
    ) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = aepsMerchantRegistrationUseCase.aepsMerchantRegistration(
                    latitude, longitude, fingerprint, aepsType, bankType
                )
                when (response.status) {
                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            route = Route.Registration(message = response.message),
                            error = null
                        )
                    }

                    else -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = response.message,
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message,
                )
            }
        }
    }

    /**
     * Same flow as aepsMerchantVerification's sibling registration call, but it takes no bankType
     * and leads to a Verification route on Success.
     */
    fun aepsMerchantVerification(
        latitude: String?,
        longitude: String?,
        fingerprint: String?,
        aepsType: String?
    ) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = aepsMerchantVerificationUseCase.aepsMerchantVerification(
                    latitude, longitude, fingerprint, aepsType
                )
                when (response.status) {
                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            route = Route.Verification(message = response.message),
                            error = null
                        )
                    }

                    else -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = response.message,
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message,
                )
            }
        }
    }

    /**
     * Validates the fields and publishes the results. It does not send anything itself. For
     * example, an 11-character Aadhaar string fails the 12-character minimum, and "12345abcdef9"
     * passes, because only the length is checked, not whether the characters are digits.
     */
    fun onSubmitClick(
        adharNumber: String?,
        bankName: String?,
        mobileNumber: String?,
        amount: String?,
        amountEditText: AppCompatEditText
    ) {
        val adharNumberError =
            if (adharNumber.isNullOrEmpty() || adharNumber.length < 12) R.string.Please_enter_adhar_valid_number else null
        val bankError = if (bankName.isNullOrEmpty()) R.string.please_select_bank else null
        val mobileNumberError =
            if (mobileNumber.isNullOrEmpty() || mobileNumber.length < 10) R.string.please_enter_valid_mobile else null
        // The amount is required only while its field is VISIBLE. Transaction types that hide the
        // field, such as balance or statement screens, skip this check.
        val amountError =
            if (amountEditText.visibility == View.VISIBLE && amount.isNullOrEmpty()) R.string.Please_enter_amount else null

        // Writes all four field results together, and null clears a field that is now valid. It
        // also clears the general error, but leaves loading and route unchanged.
        _uiState.value = _uiState.value?.copy(
            adharNumberErrorMessage = adharNumberError,
            bankErrorMessage = bankError,
            mobileNumberErrorMessage = mobileNumberError,
            amountErrorMessage = amountError,
            error = null
        )
    }

    /**
     * Sends the request that matches transactionType. Any string other than the four listed
     * matches no branch, so nothing is sent and the state does not change.
     */
    fun apiCall(
        transactionType: String,
        adharNumber: String?,
        bankName: String?,
        bankId: String?,
        mobileNumber: String?,
        amount: String?,
        latitude: String?,
        longitude: String?,
        fingerprint: String?,
        aepsType: String?
    ) {
        // Statement and Balance requests take no amount, so amount is ignored for them even when
        // the caller supplies one.
        when (transactionType) {
            "Statement" -> getAEPSMiniStatement(
                AEPSMiniStatementRequest(
                    mobileNumber,
                    adharNumber,
                    bankId,
                    latitude,
                    longitude,
                    fingerprint,
                    aepsType,
                    bankName
                )
            )

            "Adhaar Pay" -> aepsAdharPay(
                AEPSAdharPayRequest(
                    mobileNumber,
                    adharNumber,
                    bankId,
                    latitude,
                    longitude,
                    fingerprint,
                    amount,
                    aepsType,
                    bankName
                )
            )

            "Balance" -> getAEPSBalance(
                AEPSBalanceRequest(
                    mobileNumber,
                    adharNumber,
                    bankId,
                    latitude,
                    longitude,
                    fingerprint,
                    aepsType,
                    bankName
                )
            )

            "Withdrawal" -> aepsWithdrawMoney(
                AEPSWithdrawMoneyBalanceRequest(
                    mobileNumber,
                    adharNumber,
                    bankId,
                    latitude,
                    longitude,
                    fingerprint,
                    amount,
                    aepsType,
                    bankName
                )
            )
        }
    }

    /**
     * Clears only the four field errors, for example when the user edits a field. It keeps
     * loading, error and route as they are.
     */
    fun allErrorTextChange() {
        _uiState.value = _uiState.value?.copy(
            adharNumberErrorMessage = null,
            bankErrorMessage = null,
            mobileNumberErrorMessage = null,
            amountErrorMessage = null
        )
    }

    /**
     * Must be called after the screen acts on a route or shows an error. Otherwise an observer
     * that attaches again, for example after a configuration change, would receive the same route
     * or error a second time.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null, error = null)
    }

}
