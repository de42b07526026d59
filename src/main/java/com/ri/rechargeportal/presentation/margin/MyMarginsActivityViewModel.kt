/*
 * Fetches every margin category once, in init, and keeps two LiveData streams: uiState for the
 * loading flag and error text, and marginUiState for the category list, the chosen index and that
 * category's margins. After that, onCategorySelected only swaps the shown margins out of the list
 * already held and never fetches again.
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

/** The user's own margins, one operator category at a time (picked in a spinner). */
class MyMarginsActivityViewModel(
    private val marginsCategoryUseCase: GetMarginsCategoryUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null
    )

    data class MarginUiState(
        val marginsCategoryList: List<MarginsCategory>? = null,
        val selectedCategoryIndex: Int = 0,
        val selectedMargins: List<Margin>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _marginUiState = MutableLiveData(MarginUiState())
    val marginUiState: LiveData<MarginUiState> = _marginUiState

    init {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true)
            try {
                val categories = marginsCategoryUseCase.getMarginsCategory()
                // Category 0 is shown first. With an empty list the margins stay null and the
                // index stays 0.
                _marginUiState.value = MarginUiState(categories, 0, categories.firstOrNull()?.margins)
                _uiState.value = _uiState.value?.copy(loading = false)
            } catch (ex: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = ex.message)
            }
        }
    }

    /** Shows the margins of the category at [position]; picking the shown one again changes nothing. */
    fun onCategorySelected(position: Int) {
        val state = _marginUiState.value ?: return
        // A missing list or an out-of-range position leaves the state unchanged.
        val category = state.marginsCategoryList?.getOrNull(position) ?: return
        // The null check lets a pick at the current index through while no margins are shown yet,
        // for example at index 0 when the first category had none.
        if (position == state.selectedCategoryIndex && state.selectedMargins != null) return
        _marginUiState.value = state.copy(selectedCategoryIndex = position, selectedMargins = category.margins)
    }
}
