/*
 * Forwards bank and state list requests to NewBankRepository and NewStateRepository and returns
 * their lists unchanged, exceptions included.
 */
package com.ri.rechargeportal.domain.profile.usecase.newUI

import com.ri.rechargeportal.domain.profile.repository.newUI.NewBankRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewStateRepository

class NewGetBankUseCase(private val repository: NewBankRepository) {
    suspend fun getBanks() = repository.getBanks()
}

class NewGetStatesUseCase(private val repository: NewStateRepository) {
    suspend fun getStates() = repository.getStates()
}
