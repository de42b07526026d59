/*
 * Passes the state list request straight to its repository; nothing is caught here, so any failure
 * reaches the caller.
 */
package com.ri.rechargeportal.domain.users.usecase.state

import com.ri.rechargeportal.domain.users.repository.state.UserStateRepository

class GetUserStateUseCase(private val repository: UserStateRepository) {
    suspend fun getUserStates() = repository.getUserStates()
}
