/*
 * Holds the notification screen's state as one LiveData and loads it from preference storage on
 * creation. A load sets loading, reads the stored list, then clears loading with the list, or with
 * the exception's message on failure. Clearing wipes storage and publishes an empty list.
 */
package com.ri.rechargeportal.presentation.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.notification.model.Notification
import kotlinx.coroutines.launch

class NotificationActivityViewModel(
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    init {
        getNotification()
    }

    fun getNotification() {
        viewModelScope.launch {
            kotlin.runCatching {
                // Any exception from the read lands in onFailure, which still sets loading back to
                // false.
                _uiState.value = _uiState.value?.copy(loading = true)
                val storedNotifications = preferenceHelper.getStoredNotifications()
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    notification = storedNotifications
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = error.message
                )
            }
        }
    }

    fun clearAllNotifications() {
        preferenceHelper.clearAllNotifications()
        // Only the list changes; loading and error keep their values, and the empty list sends the
        // activity to its not-found view.
        _uiState.value = _uiState.value?.copy(notification = emptyList())
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val notification: List<Notification>? = null
    )
}
