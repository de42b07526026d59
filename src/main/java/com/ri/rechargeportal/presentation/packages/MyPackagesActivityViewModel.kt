/*
 * Backs the package list screen and its add/edit dialog. Packages start loading when the ViewModel
 * is created and land in UiState. Adding or editing first checks the three fields into
 * AddPackageUiState; only when none is empty does it route to Submit and send the request through
 * send. UiState holds loading, error, message, route and the list, and is updated by copy so
 * unrelated fields survive. The screen calls onRouted once it has acted on a route.
 */
package com.ri.rechargeportal.presentation.packages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.packages.model.MyPackagesDataItem
import com.ri.rechargeportal.domain.packages.usecase.GetAddPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetEditPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetMyPackagesUseCase
import com.ri.rechargeportal.domain.users.model.ActionResult
import kotlinx.coroutines.launch

class MyPackagesActivityViewModel(
    private val myPackagesUseCase: GetMyPackagesUseCase,
    private val addPackageUseCase: GetAddPackageUseCase,
    private val editPackageUseCase: GetEditPackageUseCase
) : ViewModel() {

    sealed class Route {
        object AddPackage : Route()
        object Submit : Route()
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val route: Route? = null,
        val packages: List<MyPackagesDataItem>? = null
    )

    /** The add/edit dialog's field errors, as string resource ids. */
    data class AddPackageUiState(
        val packageNameErrorMessage: Int? = null,
        val userTypeErrorMessage: Int? = null,
        val descriptionErrorMessage: Int? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _addPackageUiState = MutableLiveData(AddPackageUiState())
    val addPackageUiState: LiveData<AddPackageUiState> = _addPackageUiState

    init {
        // Starting the load here means the screen gets the list without asking for it. The screen
        // can call getMyPackage again to refresh.
        getMyPackage()
    }

    fun getMyPackage() {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val result = myPackagesUseCase.getMyPackages()
                _uiState.value = if (result.status == "Success") {
                    // A null list from a successful call becomes an empty list. So null in state
                    // means not loaded yet, while an empty list means loaded with no packages.
                    _uiState.value?.copy(loading = false, packages = result.packages.orEmpty())
                } else {
                    // On failure the previously loaded packages remain in state beside the error.
                    _uiState.value?.copy(loading = false, error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onAddPackageClick() {
        // Opening the dialog starts with no field errors left from an earlier attempt.
        _addPackageUiState.value = AddPackageUiState()
        _uiState.value = _uiState.value?.copy(route = Route.AddPackage, error = null, message = null)
    }

    fun onSubmitClick(packageName: String, userType: String, description: String) {
        // The add request goes out only after isValid passes, and by then isValid has already set
        // the Submit route.
        if (isValid(packageName, userType, description)) send { addPackageUseCase.addPackage(packageName, userType, description) }
    }

    fun editPackage(packageName: String, userType: String, description: String, packageId: String) {
        if (isValid(packageName, userType, description)) {
            send { editPackageUseCase.editPackage(packageName, userType, description, packageId) }
        }
    }

    /** Sets each empty field's error; with none, routes to Submit, which clears them. */
    private fun isValid(packageName: String, userType: String, description: String): Boolean {
        // Each empty field gets its own message resource. For example, if only the description is
        // empty, only descriptionErrorMessage is set.
        val errors = AddPackageUiState(
            packageNameErrorMessage = if (packageName.isEmpty()) R.string.Please_enter_package_name else null,
            userTypeErrorMessage = if (userType.isEmpty()) R.string.Please_select_user_type else null,
            descriptionErrorMessage = if (description.isEmpty()) R.string.Please_enter_description else null
        )
        _addPackageUiState.value = errors
        // Comparing with a default instance is true only when all three errors are null.
        val valid = errors == AddPackageUiState()
        if (valid) _uiState.value = _uiState.value?.copy(route = Route.Submit, error = null, message = null)
        return valid
    }

    /**
     * Shared by add and edit. A "Success" status shows its message; any other status, or a thrown
     * exception, shows its message as the error. The package list in state is left as it was.
     */
    private fun send(action: suspend () -> ActionResult) {
        viewModelScope.launch {
            _uiState.value = _uiState.value?.copy(loading = true, error = null, message = null)
            try {
                val result = action()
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
        // Resets all three field errors at once, whichever field was edited.
        _addPackageUiState.value = AddPackageUiState()
    }

    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
