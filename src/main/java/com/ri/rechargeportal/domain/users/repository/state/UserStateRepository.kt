package com.ri.rechargeportal.domain.users.repository.state

import com.ri.rechargeportal.domain.users.model.state.UserStateItem

interface UserStateRepository {
    /** Throws with the server's message when the list can't be had. */
    suspend fun getUserStates(): List<UserStateItem>
}
