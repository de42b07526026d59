/*
 * Fetches states through the repository, which keeps them for GetCachedRegisterStatesUseCase, and
 * returns the raw response unchanged.
 */
package com.ri.rechargeportal.domain.register.usecase

import com.ri.rechargeportal.data.register.model.RegisterStatesResponse
import com.ri.rechargeportal.domain.register.repository.RegisterStateRepository

class GetRegisterStatesUseCase(private val repository: RegisterStateRepository) {
    suspend fun getStates(): RegisterStatesResponse = repository.getStates()
}
