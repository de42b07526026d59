/*
 * Fetches referral settings once, when the view model is created, and exposes them as a single
 * UiState through LiveData. Each step replaces the state with a copy, so any field it doesn't name
 * keeps its previous value.
 */
package com.ri.rechargeportal.presentation.refer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.refer.model.ReferralSettingsDataItem
import com.ri.rechargeportal.domain.refer.usecase.GetReferralSettingsUseCase
import kotlinx.coroutines.launch

class ReferAndEarnActivityViewModel(private val referralSettingsUseCase: GetReferralSettingsUseCase) :ViewModel() {
    private val _uiState = MutableLiveData(UiState())
    val uiState : LiveData<UiState> get() = _uiState
    init {
        getReferralSettings()
    }
    fun getReferralSettings() {
        viewModelScope.launch {
            try {
                // Clears any earlier error and sets loading before the suspend call, so observers
                // see loading first.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = referralSettingsUseCase.getReferralSettings()

                // Only an exact "Success" status counts. Any other status reports the response
                // message as the error.
                if (response.status == "Success"){
                    _uiState.value =  _uiState.value?.copy(
                        loading = false,
                        error = null,
                        referralSettingsData = response.data

                    )
                }else{

                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        error = response.message
                    )

                }
            } catch (e: Exception){
                // A thrown failure also ends loading, and referralSettingsData from an earlier
                // success is kept.
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = e.message
                    )
            }
        }
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val referralSettingsData: ReferralSettingsDataItem? =null

    )

}
