/*
 * Validates a remitter mobile number and looks up remitter details through a use case, reporting
 * loading, an error, a field error resource id and a navigation route in one LiveData of UiState.
 * onSearchClick checks the number and only then calls getRemitterDetails. A "Success" or "KYC"
 * status yields a Search route carrying that status and the data, so the next screen can tell the
 * two apart; other statuses or exceptions set error. allErrorTextChange clears the field error as
 * the user edits, and onRouted clears both route and error once the screen has handled them.
 */
package com.ri.rechargeportal.presentation.dmt.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.dmt.model.RemitterDetailsData
import com.ri.rechargeportal.domain.dmt.usecase.GetRemitterDetailsUseCase
import kotlinx.coroutines.launch

class DMTServiceMoneyTransferFormActivityViewModel(
    private val remitterDetailsUseCase: GetRemitterDetailsUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val mobileNumberErrorMessage: Int? = null
    )

    sealed class Route {
        class Search(val status: String?, val remitterDetails: RemitterDetailsData?) : Route()
    }

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> get() = _uiState

    fun getRemitterDetails(remitterMobileNo: String?, dmtType: String?) {
        viewModelScope.launch {
            // The field error resource id is left as it is; only the request error is cleared.
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val response = remitterDetailsUseCase.getRemitterDetails(
                    remitterMobileNo = remitterMobileNo,
                    dmtType = dmtType
                )

                // Both accepted statuses build the same state; they differ only in the status
                // string passed inside the Search route.
                when{
                    response.status == "Success" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = null,
                            route = Route.Search(status = response.status, remitterDetails = response.data)
                        )
                    }
                    response.status == "KYC" -> {
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = null,
                            route = Route.Search(status = response.status, remitterDetails = response.data)
                        )
                    }
                    else -> {
                        // Route is not reset here, so a route that has not yet been cleared by
                        // onRouted stays set.
                        _uiState.value = _uiState.value?.copy(
                            loading = false,
                            error = response.message
                        )
                    }
                }

            }catch (e: Exception){
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onSearchClick(mobileNumber: String?, dmtType: String?) {

        // Checks only null, empty and a length under 10: "12345" fails, while any string of 10 or
        // more characters, digits or not, passes.
        val mobileNumberMessage = if(mobileNumber.isNullOrEmpty() || (mobileNumber.length < 10)) R.string.please_enter_valid_mobile else null

        _uiState.value = _uiState.value?.copy(
            mobileNumberErrorMessage = mobileNumberMessage
        )
        val errors = listOf(mobileNumberMessage)
        // The list holds a single entry, so the lookup runs exactly when the number passed the
        // check.
        if (errors.all { it == null }) {

            getRemitterDetails(remitterMobileNo = mobileNumber, dmtType = dmtType)

        }
    }

    fun allErrorTextChange(){
        _uiState.value = _uiState.value?.copy(mobileNumberErrorMessage = null)
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(error = null, route = null)
    }
}
