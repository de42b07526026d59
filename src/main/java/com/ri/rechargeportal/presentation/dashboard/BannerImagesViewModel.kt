/*
 * Loads the dashboard banner list as soon as the ViewModel is created and publishes each stage as
 * a new UiState snapshot. Each update copies the current state, first with loading set, then with
 * the use case's list, or with an error message when the reply or the call fails.
 */
package com.ri.rechargeportal.presentation.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ri.rechargeportal.domain.dashboard.model.BannerImagesItem
import com.ri.rechargeportal.domain.dashboard.usecase.BannerImagesUseCase

import kotlinx.coroutines.launch

class BannerImagesViewModel(private val bannerImagesUseCase: BannerImagesUseCase) : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * Immutable snapshot except bannerImages; copy() keeps any field not named, so a later update
     * keeps the earlier status and list.
     */
    data class UiState(
        val loading: Boolean = false,
        val status: String? = null,
        val error: String? = null,
        var bannerImages: List<BannerImagesItem?>? = null
    )

    init {
        getBannerImages()
    }

    fun getBannerImages() {
        viewModelScope.launch {
            try {
                // Clears the previous error at the start of each request, so observers never see
                // an old message next to loading = true.
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val bannerImages = bannerImagesUseCase.getBannerImages()

                // Determine and update the UI state based on the response
                when (bannerImages.status) {
                    "Success" -> {
                        // Only a status of exactly "Success" stores the list; the check is
                        // case-sensitive, so a reply of "success" falls to the else branch and
                        // reports "Unknown error".
                        _uiState.value = _uiState.value?.copy(loading = false, status = bannerImages.status, error = null, bannerImages = bannerImages.bannerImages)
                    }
                    "Error" -> {
                        _uiState.value = _uiState.value?.copy(loading = false, error = null)
                    }
                    else -> {
                        _uiState.value = _uiState.value?.copy(loading = false, error = "Unknown error")
                    }
                }
            } catch (e: Throwable) {
                // Any thrown failure stops loading and exposes the throwable's message, which may
                // itself be null.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

}
