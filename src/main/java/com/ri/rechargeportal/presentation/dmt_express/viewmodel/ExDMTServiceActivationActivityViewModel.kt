/*
 * Keeps the service activation screen state in one LiveData UiState. The activate call updates it
 * from a coroutine in viewModelScope, and onRouted clears the route once the screen has handled
 * it.
 */
package com.ri.rechargeportal.presentation.dmt_express.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ri.rechargeportal.datastore.PreferenceHelper

import kotlinx.coroutines.launch

class ExDMTServiceActivationActivityViewModel(private val preferenceHelper: PreferenceHelper): ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val route: Route? = null
    )

    private val _uiState= MutableLiveData(UiState())

    val uiState: LiveData<UiState>
        get() = _uiState

    sealed class Route {
        object Activation : Route()
    }

    fun dmtServiceActivate(dmtType: String?, latitude: String?, longitude: String?){

        // viewModelScope cancels this coroutine when the ViewModel is cleared. The catch turns a
        // thrown exception into error text and stops loading.
        viewModelScope.launch {

            try {

                // Clearing message and error here stops an earlier result from showing again while
                // loading.
                _uiState.value = _uiState.value?.copy(
                    loading = true,
                    message = null,
                    error = null
                )

            }catch (e: Exception){
                _uiState.value = _uiState.value?.copy(
                    loading = false,
                    message = null,
                    error = e.message
                )
            }

        }

    }


    fun onRouted(){
        _uiState.value = _uiState.value?.copy(route = null )
    }


}
