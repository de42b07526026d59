/*
 * Fetches the referral list from GetMyReferralsUseCase when the view model is created and
 * publishes the outcome as one UiState through LiveData. Each fetch first sets loading and clears
 * the previous error, then stores either the list or the error text from the response or the
 * exception.
 */
package com.ri.rechargeportal.presentation.refer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.refer.model.MyReferralItem
import com.ri.rechargeportal.domain.refer.usecase.GetMyReferralsUseCase
import kotlinx.coroutines.launch

/** The accounts that signed up with this account's referral code; fetched on creation. */
class MyReferralsActivityViewModel(private val getMyReferralsUseCase: GetMyReferralsUseCase) : ViewModel() {

    /**
     * referrals stays null until a successful response, which lets the activity tell "not loaded
     * yet" apart from "loaded but empty".
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val referrals: List<MyReferralItem>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    init {
        getMyReferrals()
    }

    fun getMyReferrals() {
        viewModelScope.launch {
            try {
                // Clearing error at the start keeps an earlier error from being shown again while
                // a new fetch runs.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = getMyReferralsUseCase.getMyReferrals()
                // Only the exact string "Success" counts as success; any other status takes the
                // error branch with response.message, and a null data on success becomes an empty
                // list.
                _uiState.value = if (response.status == "Success") {
                    _uiState.value?.copy(loading = false, referrals = response.data.orEmpty())
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                // A failure keeps referrals as it was, so a list loaded earlier stays on screen
                // next to the error.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }
}
