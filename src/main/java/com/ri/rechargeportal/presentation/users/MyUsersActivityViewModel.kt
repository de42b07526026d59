/*
 * Loads the caller's users, filters them by a search text and adds funds to a user. The full list
 * lives in uiState.users and the filtered list in filteredUsers. Only searchUsers writes
 * filteredUsers. The trimmed query is kept in query, so a reload filters again when the query is
 * not empty. After addFund succeeds, getMyUsers runs again, and the screen clears the route with
 * onRouted.
 */
package com.ri.rechargeportal.presentation.users

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import com.ri.rechargeportal.domain.users.usecase.fund.AddFundUseCase
import kotlinx.coroutines.launch

class MyUsersActivityViewModel(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val addFundUseCase: AddFundUseCase
) : ViewModel() {

    sealed class Route {
        data class Add(val message: String) : Route()
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val users: List<MyUserItem>? = null,
        val route: Route? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * Holds null until the first searchUsers call that finds users loaded.
     */
    private val _filteredUsers = MutableLiveData<List<MyUserItem>?>()
    val filteredUsers: LiveData<List<MyUserItem>?> = _filteredUsers

    private var query = ""

    fun getMyUsers() {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = myUsersUseCase.getMyUsers()
                if (result.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false, users = result.users.orEmpty())
                    // Filters the fresh list again with the last non-empty query, so the result
                    // matches what the user typed.
                    if (query.isNotEmpty()) searchUsers(query)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** Keeps the users whose firm name, name, mobile or email contains the text; blank text shows them all. */
    fun searchUsers(text: String) {
        query = text.trim()
        // If users are not loaded yet, only the query is stored. getMyUsers applies it once the
        // list arrives.
        val users = _uiState.value?.users ?: return
        // The match is a case-insensitive substring on any of four fields, and null fields never
        // match. For example, "ram" keeps a user named "Ramesh".
        _filteredUsers.value = if (query.isEmpty()) users else users.filter { user ->
            listOf(user.firmName, user.name, user.mobileNo, user.userEmail).any { it?.contains(query, ignoreCase = true) == true }
        }
    }

    fun addFund(userId: String, amount: String, tPin: String, balanceType: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null)
            try {
                val result = addFundUseCase.addFund(userId, amount, tPin, balanceType)
                if (result.status == "Success") {
                    // The route carries the server's message, or "" if it is null. The reload then
                    // refreshes the list with current balances.
                    _uiState.value = _uiState.value?.copy(loading = false, route = Route.Add(result.message.orEmpty()))
                    getMyUsers()
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Clears the route so that the success is handled once.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
