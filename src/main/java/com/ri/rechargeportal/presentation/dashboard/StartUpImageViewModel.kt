/*
 * Fetches the start-up image as soon as the view model is built and publishes the result on two
 * LiveData streams. uiState carries loading and error, and startUpImageUiState carries the reply's
 * status, URL and code. getStartUpImage can be called again to retry. Each call first sets loading
 * and clears the old error, then fills both streams from the reply.
 */
package com.ri.rechargeportal.presentation.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dashboard.usecase.StartUpImageUseCase
import kotlinx.coroutines.launch

/** The start-up advert image; fetched once when the dashboard's view model is created. */
class StartUpImageViewModel(
    private val startUpImageUseCase: StartUpImageUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null
    )

    data class StartUpImageUiState(
        val status: String? = null,
        val imageURL: String? = null,
        val imageCODE: String? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _startUpImageUiState = MutableLiveData(StartUpImageUiState())
    val startUpImageUiState: LiveData<StartUpImageUiState> = _startUpImageUiState

    /**
     * The fetch starts here rather than from the screen. LiveData hands its latest value to any
     * observer that subscribes later, so a late screen still gets the result.
     */
    init {
        getStartUpImage()
    }

    fun getStartUpImage() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val image = startUpImageUseCase.getStartUpImage()
                // Any status other than exactly "Success" becomes an error carrying the server's
                // message. The image fields below are still published either way.
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    error = if (image.status == "Success") null else image.message
                )
                _startUpImageUiState.value = StartUpImageUiState(image.status, image.imageURL, image.imageCODE)
            } catch (e: Exception) {
                // A thrown exception leaves startUpImageUiState as it was and only ends loading
                // with the exception's message.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }
}
