/*
 * Holds two use cases that each pass one call straight to their repository with no logic of their
 * own: GetMyUsersUseCase calls MyUsersRepository.getMyUsers and AddUserUseCase calls
 * AddUserRepository.addUser.
 */
package com.ri.rechargeportal.domain.users.usecase

import com.ri.rechargeportal.domain.users.model.AddUser
import com.ri.rechargeportal.domain.users.repository.AddUserRepository
import com.ri.rechargeportal.domain.users.repository.MyUsersRepository

class GetMyUsersUseCase(private val repository: MyUsersRepository) {
    suspend fun getMyUsers() = repository.getMyUsers()
}

class AddUserUseCase(private val repository: AddUserRepository) {
    suspend fun addUser(user: AddUser) = repository.addUser(user)
}
