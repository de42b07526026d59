/*
 * Fetches an operator bill for a number and exposes the outcome as one LiveData state: loading
 * while the call runs, then either the bill or an error message. Each fetch replaces the state
 * wholesale, so an earlier bill or error never carries into the next one.
 */
package com.ri.rechargeportal.presentation.operators.fetchbill

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.operators.model.fetchBill.FetchBill
import com.ri.rechargeportal.domain.operators.usecase.fetchBill.GetFetchBillUseCase
import kotlinx.coroutines.launch

class FetchBillActivityViewModel(private val fetchBillUseCase: GetFetchBillUseCase) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val bill: FetchBill? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /** [params] are the operator's extra form fields (key to value) beside the number. */
    fun fetchBill(operatorId: String?, number: String?, params: Map<String, String>) {
        viewModelScope.launch {
            _uiState.value = UiState(loading = true)
            _uiState.value = try {
                val bill = fetchBillUseCase.fetchBill(operatorId, number, params)
                // Only a status of exactly "Success" keeps the bill. Any other status shows the
                // bill's message as the error, and a thrown exception's message is shown the same
                // way.
                if (bill.status == "Success") UiState(bill = bill) else UiState(error = bill.message)
            } catch (e: Exception) {
                UiState(error = e.message)
            }
        }
    }
}
