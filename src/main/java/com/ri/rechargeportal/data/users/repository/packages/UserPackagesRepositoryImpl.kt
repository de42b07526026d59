/*
 * Loads the packages offered for a new user. Any status other than exactly "Success" is thrown as
 * an Exception carrying the server's message, unlike the users list, which returns a failed status
 * as data.
 */
package com.ri.rechargeportal.data.users.repository.packages

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.users.mapper.packages.UserPackagesMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.users.model.packages.UserPackageItem
import com.ri.rechargeportal.domain.users.repository.packages.UserPackagesRepository

class UserPackagesRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: UserPackagesMapper,
) : UserPackagesRepository {
    override suspend fun getUserPackages(): List<UserPackageItem> {
        val response = apiService.myPackages()
        // A null status also fails this test, and a null message gives an Exception with a null
        // message.
        if (response.status != "Success") throw Exception(response.message)
        return mapper.map(response)
    }
}
