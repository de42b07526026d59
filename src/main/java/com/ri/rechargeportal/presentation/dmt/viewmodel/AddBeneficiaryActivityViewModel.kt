/*
 * Backs a screen for adding a money-transfer beneficiary. It loads the bank list, either from
 * values saved in PreferenceHelper or through the bank-list use case, and validates the form into
 * string-resource error ids. It then calls the verify or register use cases. Results reach the
 * screen through two LiveData holders: one for the bank list and one UiState for loading, a
 * general error, per-field errors and a pending Route. Every update copies the current UiState, so
 * fields not named in a call keep their values. A Route stays set until onRouted clears it.
 */
package com.ri.rechargeportal.presentation.dmt.viewmodel

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTBanksDataItem
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTBankListUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterBeneficiaryUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetVerifyBeneficiaryDetailsUseCase
import kotlinx.coroutines.launch

class AddBeneficiaryActivityViewModel(
    private val dmtBankListUseCase: GetDMTBankListUseCase,
    private val preferenceHelper: PreferenceHelper,
    private val registerBeneficiaryUseCase: GetRegisterBeneficiaryUseCase,
    private val verifyBeneficiaryDetailsUseCase: GetVerifyBeneficiaryDetailsUseCase
) : ViewModel() {
    /**
     * One-time navigation result. Verify carries the account owner name from a successful
     * verification, possibly null. Submit carries the register status ("Success" or "OTP") and the
     * OTP reference id.
     */
    sealed class Route {
        class Verify(val accountOwnerName: String?) : Route()
        class Submit(val status: String?, val otpRefId: String?) : Route()
    }

    /**
     * Each field error is a string resource id; null means that field currently has no error.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val nameErrorMessage: Int? = null,
        val accountNumberErrorMessage: Int? = null,
        val bankErrorMessage: Int? = null,
        val bankIFSCCodeErrorMessage: Int? = null,
        val mobileNumberErrorMessage: Int? = null,
        val otpErrorMessage: Int? = null,
        )

    /**
     * Kept apart from UiState so that bank-list updates never overwrite form or loading state.
     */
    data class DMTBankListUiState(
        val dmtBanks: List<DMTBanksDataItem?>? = null
    )

    /**
     * Starts with a default UiState so that value is non-null. Every later `?.copy` relies on this
     * and would silently do nothing if value were null.
     */
    private val _uiState = MutableLiveData<UiState>(UiState())
    val uiState: LiveData<UiState>
        get() = _uiState

    private val _dmtBankListUiState = MutableLiveData<DMTBankListUiState>(DMTBankListUiState())
    val dmtBankListUiState: LiveData<DMTBankListUiState>
        get() = _dmtBankListUiState

    /**
     * A null or empty dmtType returns at once and leaves both states unchanged.
     */
    fun getBanks(dmtType: String?) {
        if (dmtType.isNullOrEmpty())
            return
        // When no fetch is needed, the saved list is published directly, with no loading flag and
        // no network call.
        val shouldCallBankList = preferenceHelper.shouldFetchBankList(dmtType)
        if (!shouldCallBankList) {
            _dmtBankListUiState.value =
                _dmtBankListUiState.value?.copy(dmtBanks = preferenceHelper.getDMTBankList())
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true)
            try {
                val state = dmtBankListUseCase.getBanks(dmtType)
                when (state.status) {
                    "Success" -> {
                        val dmtBanks = state.data?.dmtBanks
                        // Only a non-empty list is saved and time-stamped for this dmtType. A
                        // "Success" with an empty or missing list is reported as an error using
                        // the server message.
                        if (!dmtBanks.isNullOrEmpty()) {
                            preferenceHelper.saveDMTBankList(dmtBanks)
                            preferenceHelper.storeBankListFetchTime(dmtType = dmtType)
                            _dmtBankListUiState.value =
                                _dmtBankListUiState.value?.copy(dmtBanks = dmtBanks)
                        } else {
                            _uiState.value = _uiState.value?.copy(error = state.message)
                        }
                    }

                    else -> {
                        _uiState.value = _uiState.value?.copy(error = state.message)
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(error = e.message)
            } finally {
                _uiState.value = _uiState.value?.copy(loading = false)
            }
        }
    }

    /**
     * A "Success" status sets Route.Verify for the screen to act on. Any other status shows the
     * server message, and an exception shows its message, which may be null.
     */
    fun verifyBeneficiaryDetails(request: VerifyBeneficiaryRequest) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val state = verifyBeneficiaryDetailsUseCase.verifyBeneficiaryDetails(request)
                when (state.status) {
                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = null,
                            route = Route.Verify(state.data?.accountOwnerName)
                        )
                    }

                    else -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = state.message
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Two statuses count as success. "Success" routes with an empty OTP reference. "OTP" routes
     * with the reference id from the response so the screen can then collect an OTP. Anything else
     * becomes a general error.
     */
    fun registerBeneficiary(request: RegisterBeneficiaryRequest) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val state = registerBeneficiaryUseCase.registerBeneficiary(request)
                when (state.status) {
                    "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = null,
                            route = Route.Submit(state.status, "")
                        )
                    }

                    "OTP" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = null,
                            route = Route.Submit(state.status, state.data?.otpRefId)
                        )
                    }

                    else -> {
                        _uiState.value = _uiState.value?.copy(loading = false, error = state.message)
                    }
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Only validates and publishes field errors. It never calls verifyBeneficiaryDetails, so the
     * caller decides what to do with a clean result.
     */
    fun onVerifyClick(
        name: String?,
        accountNumber: String?,
        bank: String?,
        ifscCode: String?,
        mobileNumber: String?
    ) {
        val nameError: Int? = if (name.isNullOrEmpty())
            R.string.please_enter_your_name
        else null
        val accountNoError: Int? = if (accountNumber.isNullOrEmpty())
            R.string.Please_enter_account_number
        else null
        val bankError: Int? = if (bank.isNullOrEmpty())
            R.string.please_select_bank
        else null
        // Checks only a minimum length. For example, a 10-character code fails, while one of 11 or
        // more characters passes.
        val ifscCodeError: Int? = if (ifscCode.isNullOrEmpty() || ifscCode.length < 11)
            R.string.Please_enter_ifsc_code
        else null
        // Same minimum-length rule: a 9-digit number fails and a 10-digit one passes. The
        // characters themselves are not checked.
        val mobileNoError: Int? = if (mobileNumber.isNullOrEmpty() || mobileNumber.length < 10)
            R.string.please_enter_your_valid_mobile_number
        else null
        _uiState.value = _uiState.value?.copy(
            error = null,
            nameErrorMessage = nameError,
            accountNumberErrorMessage = accountNoError,
            bankErrorMessage = bankError,
            bankIFSCCodeErrorMessage = ifscCodeError,
            mobileNumberErrorMessage = mobileNoError
        )
    }

    /**
     * Repeats the checks of onVerifyClick and adds an OTP check. It registers only when every
     * check passes. The remitter number, bank id, OTP reference and the remaining values are
     * passed through unchecked.
     */
    fun onSubmitClick(
        name: String?,
        accountNumber: String?,
        bank: String?,
        ifscCode: String?,
        mobileNumber: String?,
        otp: String?,
        otpEdittext: AppCompatEditText,
        remitterMobileNo: String?,
        beneficiaryBankId: String?,
        otpRefId: String?,
        dmtType: String?,
        beneficiaryVerified: String?,
        latitude: String?,
        longitude: String?
    ) {
        val nameError: Int? = if (name.isNullOrEmpty())
            R.string.please_enter_your_name
        else null
        val accountNoError: Int? = if (accountNumber.isNullOrEmpty())
            R.string.Please_enter_account_number
        else null
        val bankError: Int? = if (bank.isNullOrEmpty())
            R.string.please_select_bank
        else null
        val ifscCodeError: Int? = if (ifscCode.isNullOrEmpty()|| ifscCode.length < 11)
            R.string.Please_enter_ifsc_code
        else null
        val mobileNoError: Int? = if (mobileNumber.isNullOrEmpty() || mobileNumber.length < 10)
            R.string.please_enter_your_valid_mobile_number
        else null
        // The OTP is required only while the OTP field is visible on screen. When the field is
        // hidden, any otp value, including null, passes.
        val otpError: Int? = if (otpEdittext.visibility == View.VISIBLE) {
            if (otp.isNullOrEmpty())
                R.string.please_enter_valid_otp
            else null
        } else
            null
        // Published before the early return, so every error is replaced even on a failed attempt,
        // and stale errors clear once fixed.
        _uiState.value = _uiState.value?.copy(
            error = null,
            nameErrorMessage = nameError,
            accountNumberErrorMessage = accountNoError,
            bankErrorMessage = bankError,
            bankIFSCCodeErrorMessage = ifscCodeError,
            mobileNumberErrorMessage = mobileNoError,
            otpErrorMessage = otpError
        )
        // Any single non-null error stops submission. The registration request is built only when
        // all six checks are null.
        if (listOf(
                nameError,
                accountNoError,
                bankError,
                ifscCodeError,
                mobileNoError,
                otpError
            ).any { it != null }
        )
            return
        registerBeneficiary(
            RegisterBeneficiaryRequest(
                mobileNo = remitterMobileNo,
                beneficiaryName = name,
                beneficiaryBankId = beneficiaryBankId,
                accountNo = accountNumber,
                bankIFSCCode = ifscCode,
                beneficiaryMobileNo = mobileNumber,
                oTPNo = otp,
                otpRefId = otpRefId,
                dmtType = dmtType,
                beneficiaryVerified = beneficiaryVerified,
                latitude = latitude,
                longitude = longitude
            )
        )
    }

    /**
     * Clears only the per-field errors. The loading flag, the general error and any pending route
     * are left as they are.
     */
    fun allErrorTextChange() {
        _uiState.value = _uiState.value?.copy(
            nameErrorMessage = null,
            accountNumberErrorMessage = null,
            bankErrorMessage = null,
            bankIFSCCodeErrorMessage = null,
            mobileNumberErrorMessage = null,
            otpErrorMessage = null,
        )
    }

    /**
     * Must be called once the screen has handled a route. LiveData redelivers its latest value to
     * new observers, so a route left in place would fire again, for example after a configuration
     * change.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
