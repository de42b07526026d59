/*
 * Loads the state list through UserStatesMapper. Any status other than exactly "Success",
 * including null, is thrown as an Exception with the server's message, so callers must catch it.
 */
package com.ri.rechargeportal.data.users.repository.state

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.users.mapper.state.UserStatesMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.users.model.state.UserStateItem
import com.ri.rechargeportal.domain.users.repository.state.UserStateRepository

class UserStateRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: UserStatesMapper,
    private val preferenceHelper: PreferenceHelper,
) : UserStateRepository {
    override suspend fun getUserStates(): List<UserStateItem> {
        val response = apiService.userStates()
        if (response.status != "Success") throw Exception(response.message)
        // Reached only on success; a null or empty data list then gives an empty list.
        return mapper.map(response)
    }
}
