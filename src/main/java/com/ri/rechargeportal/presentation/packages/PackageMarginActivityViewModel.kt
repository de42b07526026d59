/*
 * Loads a package's per-operator margins into UiState and saves edited margins back, reporting
 * loading, error and success message in the same state. Every update copies the current state, so
 * the loaded margins stay in place across saves and messages. The screen calls onMessageShown once
 * it has shown a message or error.
 */
package com.ri.rechargeportal.presentation.packages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.packages.model.MarginRequestItem
import com.ri.rechargeportal.domain.packages.model.PackageMarginItem
import com.ri.rechargeportal.domain.packages.usecase.GetPackageMarginsUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetUpdatePackageMarginsUseCase
import kotlinx.coroutines.launch

class PackageMarginActivityViewModel(
    private val packageMarginsUseCase: GetPackageMarginsUseCase,
    private val updatePackageMarginsUseCase: GetUpdatePackageMarginsUseCase
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val margins: List<PackageMarginItem>? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    fun getPackageMargins(packageId: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val margins = packageMarginsUseCase.getPackageMargins(packageId)
                // No status is checked here; only a thrown exception is treated as an error.
                _uiState.value = _uiState.value?.copy(loading = false, margins = margins)
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** Sends the margin typed for each operator, by operator id. */
    fun onSaveClick(packageId: String, margins: Map<String, String>) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val result = updatePackageMarginsUseCase.updatePackageMargins(
                    packageId, margins.map { (operatorId, margin) -> MarginRequestItem(operatorId, margin.trim()) }
                )
                _uiState.value = if (result.status == "Success") {
                    // After a successful save the margins in state keep their loaded values, so
                    // the screen's typed values are not replaced.
                    _uiState.value?.copy(loading = false, message = result.message)
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onMessageShown() {
        _uiState.value = _uiState.value?.copy(message = null, error = null)
    }
}
