package com.ri.rechargeportal.domain.register.repository

import com.ri.rechargeportal.data.register.model.RegisterStatesResponse
import com.ri.rechargeportal.domain.register.model.RegisterStateItem

interface RegisterStateRepository {
    /** Fetches the states and keeps them for [getCachedStates]. */
    suspend fun getStates(): RegisterStatesResponse

    /** The kept states; fetched first when none are kept yet. */
    suspend fun getCachedStates(): List<RegisterStateItem>?
}
