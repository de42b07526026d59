/*
 * Converts the state entries of the registration response into domain items, copying id and name
 * one for one, in the same order and count.
 */
package com.ri.rechargeportal.data.register.mapper

import com.ri.rechargeportal.data.register.model.RegisterStateItemResponse
import com.ri.rechargeportal.domain.register.model.RegisterStateItem

class RegisterStatesMapper {
    fun map(states: List<RegisterStateItemResponse>): List<RegisterStateItem> =
        states.map { RegisterStateItem(stateId = it.stateId, stateName = it.stateName) }
}
