/*
 * Serves the contact screen from one LiveData seeded with the stored contact details, then
 * refreshes it from the use case as soon as the view model is created. Callers may call
 * getContactUs again to refresh.
 */
package com.ri.rechargeportal.presentation.contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.contactUs.model.ContactUsData
import com.ri.rechargeportal.domain.contactUs.usecase.GetContactUsUseCase
import kotlinx.coroutines.launch

/**
 * The company's contact details. The stored copy shows at once; the fetch started on creation
 * replaces it (and the repository stores the new one for the support dialog).
 */
class ContactUsActivityViewModel(
    private val getContactUsUseCase: GetContactUsUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val contactUsData: ContactUsData? = null
    )

    /**
     * Seeded from preferences so the stored details show before the network answers. With no
     * stored copy, contactUsData stays null until a successful fetch.
     */
    private val _uiState = MutableLiveData(UiState(contactUsData = preferenceHelper.contactUsData))
    val uiState: LiveData<UiState> = _uiState

    init {
        // Runs once per view model instance, at construction.
        getContactUs()
    }

    fun getContactUs() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val contactUs = getContactUsUseCase.getContactUs()
                // On failure the earlier details stay in the state alongside the error.
                _uiState.value = if (contactUs.status == "Success") {
                    _uiState.value?.copy(loading = false, contactUsData = contactUs.data)
                } else {
                    _uiState.value?.copy(loading = false, error = contactUs.message)
                }
            } catch (e: Exception) {
                // Any exception ends loading and reports its message while keeping the earlier
                // details.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }
}
