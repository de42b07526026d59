/*
 * Runs quick e-KYC through one execute helper that applies steps one at a time under a Mutex. Each
 * block gets the current UiState as receiver and returns the next one. Input checks run before
 * execute and set the error directly. Sending the Aadhaar OTP stores the requestId that
 * verifyAadhaar needs, and a successful verify clears it. On creation, the profile fills the
 * Aadhaar number, PAN and a name built from its name parts.
 */
package com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.b2cModule.domain.usecase.GetGenerateAdharOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetVerifyAadhaarCardUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetVerifyPancardUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetProfileDetailsUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Quick e-KYC: the Aadhaar number gets an OTP, the OTP verifies the Aadhaar; the PAN is verified
 * with the holder's name. The profile's Aadhaar number, PAN and name are filled in on creation.
 */
class KYCVerificationDetailsActivityViewModel(
    private val generateAdharOTPUseCase: GetGenerateAdharOTPUseCase,
    private val verifyAadhaarCardUseCase: GetVerifyAadhaarCardUseCase,
    private val verifyPancardUseCase: GetVerifyPancardUseCase,
    private val getProfileDetailsUseCase: GetProfileDetailsUseCase
) : ViewModel() {

    /**
     * requestId is non-null only between a successful OTP send and a successful verify.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val aadhaarNumber: String? = null,
        val panNumber: String? = null,
        val panName: String? = null,
        val requestId: String? = null,
        val aadhaarVerified: Boolean = false,
        val panVerified: Boolean = false
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * Serializes execute steps, so a second tap waits and builds on the state the first one left.
     */
    private val stateMutex = Mutex()

    init {
        execute {
            val result = getProfileDetailsUseCase.getProfileDetails()
            val details = result.details
            // Blank parts are dropped: first "A", middle "", last "B" give "A B". All null or
            // blank gives "", which falls back to details.name.
            val name = listOfNotNull(details?.firstName, details?.middleName, details?.lastName)
                .filter { it.isNotBlank() }.joinToString(" ")
            // The values are copied even when the status is not "Success". The error is set only
            // in that case.
            copy(aadhaarNumber = details?.aadhaarNumber, panNumber = details?.panNumber, panName = name.ifEmpty { details?.name },
                error = if (result.status == "Success") null else result.message)
        }
    }

    /** Runs [block] with loading shown, one at a time; its state replaces the current one, a failure becomes the error. */
    private fun execute(block: suspend UiState.() -> UiState) {
        viewModelScope.launch {
            stateMutex.withLock {
                // Each step starts by clearing error and message, so those left by the previous
                // step are not shown again.
                _uiState.value = _uiState.value!!.copy(loading = true, error = null, message = null)
                _uiState.value = try {
                    _uiState.value!!.block().copy(loading = false)
                } catch (e: Exception) {
                    // On an exception the earlier values are kept, and only loading and the error
                    // change.
                    _uiState.value!!.copy(loading = false, error = e.message)
                }
            }
        }
    }

    fun sendAadhaarOTP(aadhaarNumber: String) {
        // Needs exactly 12 digits. "123456789012" passes, and "1234 5678 9012" fails.
        if (aadhaarNumber.length != 12 || !aadhaarNumber.all(Char::isDigit)) {
            _uiState.value = _uiState.value!!.copy(error = "Please enter a valid 12 digit Aadhaar number")
            return
        }
        execute {
            val otp = generateAdharOTPUseCase.generateAdharOTP(aadhaarNumber)
            // A failed send keeps any earlier requestId.
            if (otp.status == "Success") copy(aadhaarNumber = aadhaarNumber, requestId = otp.requestId, message = otp.message)
            else copy(error = otp.message)
        }
    }

    fun verifyAadhaar(otp: String) {
        // Read before execute starts. Null means no OTP has been sent, so the check below rejects
        // it.
        val requestId = _uiState.value?.requestId
        if (requestId == null || otp.length != 6 || !otp.all(Char::isDigit)) {
            _uiState.value = _uiState.value!!.copy(error = "Please enter the 6 digit OTP sent for your Aadhaar")
            return
        }
        execute {
            val result = verifyAadhaarCardUseCase.verifyAadhaarCard(requestId, otp)
            // Clearing requestId hides the OTP field and the verify button on the screen.
            if (result.status == "Success") copy(aadhaarVerified = true, requestId = null, message = result.message)
            else copy(error = result.message)
        }
    }

    fun verifyPan(panNumber: String, name: String) {
        // Five capitals, four digits, one capital: "ABCDE1234F" passes, and "ABCD1234F" fails.
        if (!panNumber.matches(Regex("[A-Z]{5}[0-9]{4}[A-Z]")) || name.isBlank()) {
            _uiState.value = _uiState.value!!.copy(error = "Please enter a valid PAN and the name on it")
            return
        }
        execute {
            val result = verifyPancardUseCase.verifyPanCard(panNumber, name)
            if (result.status == "Success") copy(panNumber = panNumber, panName = name, panVerified = true, message = result.message)
            else copy(error = result.message)
        }
    }
}
