/*
 * Implements listing users and adding a new one through the dashboard API. The list goes through
 * MyUsersMapper. Adding a user flattens the AddUser form into single fields and returns only
 * status and message as an ActionResult.
 */
package com.ri.rechargeportal.data.users.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.users.mapper.MyUsersMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.users.model.ActionResult
import com.ri.rechargeportal.domain.users.model.AddUser
import com.ri.rechargeportal.domain.users.model.MyUsers
import com.ri.rechargeportal.domain.users.repository.AddUserRepository
import com.ri.rechargeportal.domain.users.repository.MyUsersRepository

class MyUsersRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: MyUsersMapper,
    private val preferenceHelper: PreferenceHelper,
) : MyUsersRepository {
    override suspend fun getMyUsers(): MyUsers = mapper.map(apiService.myUsers())
}

class AddUserRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : AddUserRepository {
    override suspend fun addUser(user: AddUser): ActionResult {
        // Each missing form value is sent as an empty string rather than left out, so the server
        // receives every field and does its own checking.
        val response = apiService.addUser(
            userType = user.userType.orEmpty(),
            shopId = user.shopId.orEmpty(),
            packageId = user.packageId.orEmpty(),
            personalName = user.personalName.orEmpty(),
            email = user.email.orEmpty(),
            mobileNo = user.mobileNumber.orEmpty(),
            shopName = user.shopName.orEmpty(),
            city = user.city.orEmpty(),
            stateId = user.stateId.orEmpty(),
            pinCode = user.pinCode.orEmpty()
        )
        // The status is not checked here: a failed add comes back as an ActionResult carrying the
        // server's status and message, while network errors reach the caller.
        return ActionResult(response.status, response.message)
    }
}
