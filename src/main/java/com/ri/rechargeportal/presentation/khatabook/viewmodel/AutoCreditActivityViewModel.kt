/*
 * Holds the list of auto-credit rules and lets the screen search and delete them. listAutoCredit
 * and deleteAutoCredit both report through uiState: they raise loading and clear old messages
 * before calling the use case. search reads the last loaded list and writes the matches to
 * filteredList, which stays null until the first search. Nothing here loads the list on creation,
 * and after a delete the list shown is reloaded only if listAutoCredit is called again.
 */
package com.ri.rechargeportal.presentation.khatabook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.khatabook.model.AutoCreditDataItem
import com.ri.rechargeportal.domain.khatabook.usecase.GetAutoCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetDeleteAutoCreditUseCase
import kotlinx.coroutines.launch

class AutoCreditActivityViewModel(
    private val autoCreditUseCase: GetAutoCreditUseCase,
    private val deleteAutoCreditUseCase: GetDeleteAutoCreditUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val list: List<AutoCreditDataItem>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _filteredList = MutableLiveData<List<AutoCreditDataItem>?>()
    val filteredList: LiveData<List<AutoCreditDataItem>?> = _filteredList

    fun listAutoCredit() {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val result = autoCreditUseCase.getAutoCredit()
                // Any status other than "Success" keeps the old list and shows the server's
                // message. A null list from the server becomes an empty list.
                _uiState.value = if (result.status == "Success") {
                    _uiState.value?.copy(loading = false, list = result.list.orEmpty())
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** Keeps the rules whose user's firm name or type contains the text. */
    fun search(text: String) {
        val query = text.trim()
        // If no list has loaded yet, the search is ignored and filteredList keeps its last value.
        val list = _uiState.value?.list ?: return
        // Matching is case-insensitive over firmName, usertype and type, so "ret" matches a
        // usertype of "Retailer". An empty query keeps every rule that has at least one non-null
        // field of the three, and null fields never match.
        _filteredList.value = list.filter { item ->
            listOf(item.firmName, item.usertype, item.type).any { it?.contains(query, ignoreCase = true) == true }
        }
    }

    fun deleteAutoCredit(autoCreditId: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val result = deleteAutoCreditUseCase.deleteAutoCredit(autoCreditId)
                _uiState.value = if (result.status == "Success") {
                    // On success only the server's message is posted; the list in state is left as
                    // it was.
                    _uiState.value?.copy(loading = false, message = result.message)
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }
}
