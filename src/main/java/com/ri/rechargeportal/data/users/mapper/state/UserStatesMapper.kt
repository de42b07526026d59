/*
 * Maps the states answer to UserStateItem values, skipping null entries; a null list gives an
 * empty one.
 */
package com.ri.rechargeportal.data.users.mapper.state

import com.ri.rechargeportal.data.users.model.UserStatesResponse
import com.ri.rechargeportal.domain.users.model.state.UserStateItem

class UserStatesMapper {
    fun map(response: UserStatesResponse) =
        response.data.orEmpty().filterNotNull().map { UserStateItem(id = it.id, name = it.name) }
}
