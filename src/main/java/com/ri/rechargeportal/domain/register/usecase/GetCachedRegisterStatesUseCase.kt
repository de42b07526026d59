/*
 * Returns the repository's kept state list unchanged, possibly null; the repository interface says
 * it fetches first when nothing is kept.
 */
package com.ri.rechargeportal.domain.register.usecase

import com.ri.rechargeportal.domain.register.model.RegisterStateItem
import com.ri.rechargeportal.domain.register.repository.RegisterStateRepository

class GetCachedRegisterStatesUseCase(private val repository: RegisterStateRepository) {
    suspend fun getStates(): List<RegisterStateItem>? = repository.getCachedStates()
}
