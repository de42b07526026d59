/*
 * Loads the operator list once: from preferences when a cached copy exists, and otherwise from the
 * server, which also caches the list together with the fetch time. The list in operatorsUiState
 * feeds two things. searchOperators publishes name matches to filteredOperators, and
 * getOperatorByNumber asks the server for a number's operator id and looks it up in the list. Both
 * server calls report loading and errors through the same UiState.
 */
package com.ri.rechargeportal.presentation.operators

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorByNumberUseCase
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorsUseCase
import kotlinx.coroutines.launch

/**
 * The operator list of every service type (cached in preferences once loaded), the search over it
 * and the lookup of a mobile number's operator.
 */
class MobileAndDTHOperatorActivityViewModel(
    private val operatorsUseCase: GetOperatorsUseCase,
    private val operatorByNumberUseCase: GetOperatorByNumberUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null
    )

    data class OperatorsUiState(
        val operators: List<OperatorDataItemResponse>? = null
    )

    /** matchId: true when the number's operator is in the list, false when not, null before a lookup. */
    data class OperatorByNumberUiState(
        val matchId: Boolean? = null,
        val name: String? = null,
        val id: String? = null,
        val logo: String? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _operatorsUiState = MutableLiveData(OperatorsUiState())
    val operatorsUiState: LiveData<OperatorsUiState> = _operatorsUiState

    private val _operatorByNumberUiState = MutableLiveData(OperatorByNumberUiState())
    val operatorByNumberUiState: LiveData<OperatorByNumberUiState> = _operatorByNumberUiState

    /**
     * Has no value at first; only searchOperators sets it.
     */
    private val _filteredOperators = MutableLiveData<List<OperatorDataItemResponse>>()
    val filteredOperators: LiveData<List<OperatorDataItemResponse>> = _filteredOperators

    /**
     * Runs the cache check as soon as the view model is created, so screens get a list without
     * calling anything first.
     */
    init {
        fetchOperators()
    }

    /** Uses the cached list when there is one, otherwise loads it from the server. */
    fun fetchOperators() {
        val cached = preferenceHelper.getOperatorList()
        // An empty cache triggers the server call. The stored fetch time is not read here, so a
        // cached list is reused as it is.
        if (cached.isEmpty()) getAllOperatorsFromApi()
        else _operatorsUiState.value = OperatorsUiState(operators = cached)
    }

    fun getAllOperatorsFromApi() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = operatorsUseCase.getAllOperators()
                // A Success answer with no operators is handled as a failure and leaves the cache
                // unchanged; only a non-empty list is saved and published.
                if (response.status == "Success" && !response.operators.isNullOrEmpty()) {
                    preferenceHelper.saveOperatorList(response.operators)
                    preferenceHelper.saveOperatorListFetchTime(System.currentTimeMillis())
                    _operatorsUiState.value = OperatorsUiState(operators = response.operators)
                    _uiState.value = _uiState.value?.copy(loading = false)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** Operators whose name contains [query], ignoring case; the screens' adapters filter by type. */
    fun searchOperators(query: String) {
        // Does nothing before a list has loaded, so a query typed during loading produces no
        // result.
        val operators = _operatorsUiState.value?.operators ?: return
        // The query is trimmed but the names are not. An empty or blank query matches every
        // operator, so " " gives the whole list.
        _filteredOperators.value = operators.filter { it.name.orEmpty().contains(query.trim(), ignoreCase = true) }
    }

    fun getOperatorByNumber(mobileNo: String) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = operatorByNumberUseCase.getOperatorByNumber(mobileNo)
                // Falls back to the cached list when the in-memory list is not set yet.
                val operators = _operatorsUiState.value?.operators ?: preferenceHelper.getOperatorList()
                // A non-Success answer makes the predicate false for every operator, so it ends
                // with matchId false, just as an unknown id does.
                val operator = operators.firstOrNull { response.status == "Success" && it.id == response.operatorId }
                // A fresh state replaces the old one, so name, id and logo are all null whenever
                // no match is found.
                _operatorByNumberUiState.value = OperatorByNumberUiState(
                    matchId = operator != null,
                    name = operator?.name,
                    id = operator?.id,
                    logo = operator?.logo
                )
                _uiState.value = _uiState.value?.copy(loading = false)
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }
}
