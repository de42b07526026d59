/*
 * Backs the screen that changes one of the signed-in user's users to another package. It loads
 * users and packages into separate LiveData for the pickers, checks that both a user and a package
 * are picked, then sends the change and reports the result in UiState. Every step updates UiState
 * by copy, so the route and the field errors survive unrelated updates. The screen must call
 * onRouted after acting on a route, and allErrorTextChange to clear field errors, because nothing
 * else resets them.
 */
package com.ri.rechargeportal.presentation.packages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.packages.model.MyPackagesDataItem
import com.ri.rechargeportal.domain.packages.usecase.GetChangeUserPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetMyPackagesUseCase
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.launch

class ChangeUserPackagesActivityViewModel(
    private val myUsersUseCase: GetMyUsersUseCase,
    private val myPackagesUseCase: GetMyPackagesUseCase,
    private val changeUserPackageUseCase: GetChangeUserPackageUseCase
) : ViewModel() {

    /**
     * The only route. It is set just before a valid change request starts.
     */
    sealed class Route {
        object Change : Route()
    }

    /** The two field errors are string resource ids. */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val route: Route? = null,
        val userErrorMessage: Int? = null,
        val packageTypeErrorMessage: Int? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _users = MutableLiveData<List<MyUserItem>?>()
    /** The users the pickers offer, loaded by [getMyUsers]. */
    val users: LiveData<List<MyUserItem>?> = _users

    private val _packages = MutableLiveData<List<MyPackagesDataItem>?>()
    val packages: LiveData<List<MyPackagesDataItem>?> = _packages

    /**
     * A status other than "Success" is thrown so that load reports its message like any failed
     * call. On failure the user list keeps its earlier value.
     */
    fun getMyUsers() = load {
        val result = myUsersUseCase.getMyUsers()
        if (result.status == "Success") _users.value = result.users else throw Exception(result.message)
    }

    fun getMyPackages() = load {
        val result = myPackagesUseCase.getMyPackages()
        if (result.status == "Success") _packages.value = result.packages else throw Exception(result.message)
    }

    /**
     * Runs block in the ViewModel scope between setting and clearing the loading flag. Any
     * Exception from block, including the ones thrown on purpose above, becomes the error text.
     * The user and package loads can overlap, and whichever finishes first clears loading.
     */
    private fun load(block: suspend () -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                block()
                _uiState.value = _uiState.value?.copy(loading = false)
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /** Both a user and a package must be picked; then the change is sent. */
    fun onChangeClick(selectedUserType: String, selectedPackageType: String, selectedUserId: String?, selectedPackageId: String?) {
        // An empty type or a null id counts as not picked. For example, a type of "Retailer" with
        // a null user id still gives the user error.
        val userError = if (selectedUserType.isEmpty() || selectedUserId == null) R.string.Please_select_user else null
        val packageError = if (selectedPackageType.isEmpty() || selectedPackageId == null) R.string.Please_select_package else null
        if (userError != null || packageError != null) {
            // Both field errors are written together, so a field that is now filled has its old
            // error cleared to null.
            _uiState.value = _uiState.value?.copy(userErrorMessage = userError, packageTypeErrorMessage = packageError, error = null, message = null)
            return
        }
        // The route is published before the request starts, so the screen can react while loading
        // is still to come.
        _uiState.value = _uiState.value?.copy(route = Route.Change, error = null, message = null)
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true)
            try {
                // The early return above guarantees that both ids are non-null at this point.
                val result = changeUserPackageUseCase.changeUserPackage(selectedUserId!!, selectedPackageId!!)
                _uiState.value = if (result.status == "Success") {
                    _uiState.value?.copy(loading = false, message = result.message)
                } else {
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun allErrorTextChange() {
        // Clears only the two field errors. The route, loading flag and messages stay as they
        // were.
        _uiState.value = _uiState.value?.copy(userErrorMessage = null, packageTypeErrorMessage = null)
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
