/*
 * Keeps the remitter registration form state as one UiState in LiveData and checks the form on
 * submit. Each field error is an Android string resource id, or null when that field passes. The
 * submit handler sets all of them at once. The other two methods clear the field errors or the
 * route, so the screen reacts to each state only once.
 */
package com.ri.rechargeportal.presentation.dmt_express.viewmodel

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ri.rechargeportal.R

class ExDMTRemitterRegistrationActivityViewModel : ViewModel() {

    /**
     * The screen renders this snapshot. Each update replaces it through copy, so fields not named
     * in a call keep their old values.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val route: Route? = null,
        val firstNameErrorMessage: Int? = null,
        val lastNameErrorMessage: Int? = null,
        val adhaarNumberErrorMessage: Int? = null,
        val otpErrorMessage: Int? = null,
        val checkboxErrorMessage: Int? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    sealed class Route {
        class FingerprintAndSubmitClick(val status: String?): Route()
    }

    fun onFingerprintSubmitClick(
        firstName: String?,
        lastName: String?,
        adhaarNumber: String?,
        isChecked: Boolean,
        otp: String?,
        otpEdittext: AppCompatEditText
    ) {

        // Every field is checked again on each click, so a corrected field loses its old error.
        // Example: an Aadhaar entry of 11 characters gives the error id, while 12 or more clears
        // it. The OTP is only required while its edit text is VISIBLE.
        _uiState.value = _uiState.value?.copy(error = null, message = null,
            firstNameErrorMessage = if (firstName.isNullOrEmpty()) R.string.please_enter_first_name else null ,
            lastNameErrorMessage = if (lastName.isNullOrEmpty()) R.string.Please_enter_last_name else null,
            adhaarNumberErrorMessage = if (adhaarNumber.isNullOrEmpty() || adhaarNumber.length < 12) R.string.Please_enter_adhar_valid_number else null,
            otpErrorMessage = if (otpEdittext.visibility == View.VISIBLE && otp.isNullOrEmpty()) R.string.please_enter_valid_otp else null,
            checkboxErrorMessage = if (!isChecked) R.string.Please_accept_the_confirmation else null,
        )

    }

    fun allErrorTextChange(){
        _uiState.value = _uiState.value?.copy(
            firstNameErrorMessage = null ,
            lastNameErrorMessage = null,
            adhaarNumberErrorMessage = null,
            otpErrorMessage = null,
            checkboxErrorMessage = null)
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
