/*
 * Loads the margin categories once, when the view model is created, and publishes two independent
 * LiveData streams: one for loading and error state, and one for the category list and the margins
 * of the chosen category. The load runs in viewModelScope and sets loading around the suspend
 * call. A category tap only replaces the selected margins.
 */
package com.ri.rechargeportal.presentation.margin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.margin.model.Margin
import com.ri.rechargeportal.domain.margin.model.MarginsCategory
import com.ri.rechargeportal.domain.margin.usecase.GetMarginsCategoryUseCase
import kotlinx.coroutines.launch

class MyMarginMainActivityViewModel(
    private val marginsCategoryUseCase: GetMarginsCategoryUseCase
) : ViewModel() {
    private val _uiState: MutableLiveData<UiState> = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _marginUiState: MutableLiveData<MarginUiState> = MutableLiveData(MarginUiState())
    val marginUiStateUiState: LiveData<MarginUiState> = _marginUiState

    init {
        getMarginsCategory()
    }

    private fun getMarginsCategory() {
        viewModelScope.launch {
            try {
                // Set before the suspend call so observers see loading while the use case runs.
                // Both values start non-null from their initializers and are only replaced by
                // copies, so each copy() here takes effect.
                _uiState.value = _uiState.value?.copy(loading = true)
                val marginsCategroyList = marginsCategoryUseCase.getMarginsCategory()
                _marginUiState.value = _marginUiState.value?.copy(marginsCategoryList = marginsCategroyList)
                _uiState.value = _uiState.value?.copy(loading = false)
            } catch (ex: Throwable) {
                // Any failure ends loading and stores the exception message, which can be null.
                // The category list keeps whatever it held before.
                _uiState.value = _uiState.value?.copy(loading = false, error = ex.message)
            }
        }
    }

    fun onCategoryClicked(marginsCategory: MarginsCategory) {
        // Only selectedMargins changes; the category list stays as loaded, and a null state would
        // skip the update entirely.
        _marginUiState.value = _marginUiState.value?.copy(selectedMargins = marginsCategory.margins)
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null
    )

    data class MarginUiState(
        val marginsCategoryList: List<MarginsCategory>? = null,
        val selectedMargins: List<Margin>? = null
    )
}
