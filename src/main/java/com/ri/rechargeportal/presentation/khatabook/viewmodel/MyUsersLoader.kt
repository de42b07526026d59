package com.ri.rechargeportal.presentation.khatabook.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import kotlinx.coroutines.launch

/** Loads the signed-in user's users into [users] for a screen's user picker; a failure goes to [onError]. */
internal fun ViewModel.loadMyUsers(
    useCase: GetMyUsersUseCase,
    users: MutableLiveData<List<MyUserItem>?>,
    onError: (String?) -> Unit
) {
    viewModelScope.launch {
        try {
            val result = useCase.getMyUsers()
            if (result.status == "Success") users.value = result.users else onError(result.message)
        } catch (e: Exception) {
            onError(e.message)
        }
    }
}
