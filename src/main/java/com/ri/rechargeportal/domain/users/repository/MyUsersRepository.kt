/*
 * Declares two suspend contracts: one fetches MyUsers, and the other submits an AddUser and
 * reports the outcome as an ActionResult.
 */
package com.ri.rechargeportal.domain.users.repository

import com.ri.rechargeportal.domain.users.model.ActionResult
import com.ri.rechargeportal.domain.users.model.AddUser
import com.ri.rechargeportal.domain.users.model.MyUsers

interface MyUsersRepository {
    suspend fun getMyUsers(): MyUsers
}

interface AddUserRepository {
    suspend fun addUser(user: AddUser): ActionResult
}
