/*
 * Loads the state list once, when the view model is created, and exposes it as LiveData. A null
 * result or any exception becomes an empty list, so the observer always gets a non-null list and
 * the dialog shows its not-found text rather than failing.
 */
package com.ri.rechargeportal.presentation.register.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.register.model.RegisterStateItem
import com.ri.rechargeportal.domain.register.usecase.GetCachedRegisterStatesUseCase
import kotlinx.coroutines.launch

/** Loads the sign-up state list for [RegisterStateDialog]; an empty list when none can be had. */
class RegisterStateDialogViewModel(
    private val getCachedStatesUseCase: GetCachedRegisterStatesUseCase
) : ViewModel() {

    private val _states = MutableLiveData<List<RegisterStateItem>>()
    val states: LiveData<List<RegisterStateItem>> = _states

    init {
        viewModelScope.launch {
            _states.value = try {
                getCachedStatesUseCase.getStates().orEmpty()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
