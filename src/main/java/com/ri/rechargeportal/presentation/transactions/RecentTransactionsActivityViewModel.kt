/*
 * Drives the recent-transactions screen through three LiveData states: the transaction list with
 * loading, message and error; a recharge's receipt details; and the quick-share countries with the
 * current choice. Requests run in viewModelScope, and a failure from any of them lands in the main
 * state's error. makeComplain reloads the list after a successful complaint, and loadCountries
 * fetches only while the country list is empty.
 */
package com.ri.rechargeportal.presentation.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.recharge.model.DetailsData
import com.ri.rechargeportal.domain.recharge.usecase.GetRechargeTransactionDetailsUseCase
import com.ri.rechargeportal.domain.transactions.model.CountryData
import com.ri.rechargeportal.domain.transactions.model.RecentTransactionsData
import com.ri.rechargeportal.domain.transactions.usecase.GetCountriesUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetMakeComplainUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetRecentTransactionsUseCase
import kotlinx.coroutines.launch

/** Recent recharges, complaints on them, and one recharge's receipt with the quick-share countries. */
class RecentTransactionsActivityViewModel(
    private val recentTransactionsUseCase: GetRecentTransactionsUseCase,
    private val makeComplainUseCase: GetMakeComplainUseCase,
    private val rechargeTransactionDetailsUseCase: GetRechargeTransactionDetailsUseCase,
    private val countriesUseCase: GetCountriesUseCase
) : ViewModel() {

    /**
     * message holds a success notice and error a failure text; starting a list or complaint
     * request clears both.
     */
    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val recentTransactionList: List<RecentTransactionsData>? = null
    )

    /**
     * Replaced whole on each successful detail fetch, so fields from an earlier receipt never mix
     * with the next.
     */
    data class DetailsUiState(
        val serviceType: String? = null,
        val cashback: String? = null,
        val detailsList: List<DetailsData>? = null
    )

    /**
     * selectedCountry may be set before the countries arrive; loadCountries keeps such a choice.
     */
    data class CountriesUiState(
        val countries: List<CountryData>? = null,
        val selectedCountry: CountryData? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _filteredTransaction = MutableLiveData<List<RecentTransactionsData>?>()
    val filteredTransaction: LiveData<List<RecentTransactionsData>?> = _filteredTransaction

    private val _detailsUiState = MutableLiveData(DetailsUiState())
    val detailsUiState: LiveData<DetailsUiState> = _detailsUiState

    private val _countriesUiState = MutableLiveData(CountriesUiState())
    val countriesUiState: LiveData<CountriesUiState> = _countriesUiState

    /**
     * Also called by makeComplain after a successful complaint.
     */
    fun getRecentTransactions() {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
            try {
                val response = recentTransactionsUseCase.getRecentTransactions()
                // A failure keeps the previous list; a success replaces it, even with null.
                _uiState.value = if (response.status == "Success") {
                    _uiState.value?.copy(loading = false, recentTransactionList = response.transactions)
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** On success the message is shown once and the list is loaded again (its complain flags change). */
    fun makeComplain(transactionId: String, remark: String) {
        // Shares loading with the list request, so both drive the same progress state.
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null)
            try {
                val response = makeComplainUseCase.makeComplain(transactionId, remark)
                if (response.status == "Success") {
                    // The message is set before the reload because the reload's first step clears
                    // message and error.
                    _uiState.value = _uiState.value?.copy(loading = false, message = response.message)
                    getRecentTransactions()
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Does not touch loading; a failure leaves the previous details in place and reports through
     * the main state's error.
     */
    fun getRechargeTransactionDetails(rechargeId: String?) {
        viewModelScope.launch {
            try {
                val response = rechargeTransactionDetailsUseCase.getRechargeTransactionDetails(rechargeId)
                if (response.status == "Success") {
                    _detailsUiState.value = DetailsUiState(response.serviceType, response.cashback, response.details)
                } else {
                    _uiState.value = _uiState.value?.copy(error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(error = e.message)
            }
        }
    }

    /** Loads the countries once; the first one is selected until the user picks another. */
    fun loadCountries() {
        // An empty or failed result leaves the list empty, so a later call fetches again.
        if (!_countriesUiState.value?.countries.isNullOrEmpty()) return
        viewModelScope.launch {
            try {
                val countries = countriesUseCase.getCountries()
                // Example: countries A and B with nothing chosen select A; with B already chosen,
                // B stays; an empty list selects null.
                _countriesUiState.value = CountriesUiState(countries, _countriesUiState.value?.selectedCountry ?: countries.firstOrNull())
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(error = e.message)
            }
        }
    }

    fun selectCountry(country: CountryData) {
        // Keeps the loaded countries; the choice is not checked against them.
        _countriesUiState.value = _countriesUiState.value?.copy(selectedCountry = country)
    }
}
