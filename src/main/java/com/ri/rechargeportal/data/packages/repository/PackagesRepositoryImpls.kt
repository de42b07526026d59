/*
 * Repositories for package management, each a thin bridge from a domain call to one dashboard API
 * request. Action calls (add, edit, update margins, change a user's package) turn the shared
 * ActionResponse into an ActionResult through toResult and leave the status for the caller to
 * judge. Reads go through mappers, and only the margins read checks the status itself, throwing on
 * anything but success. No repository here catches errors from the call.
 */
package com.ri.rechargeportal.data.packages.repository

import com.ri.rechargeportal.data.packages.mapper.MyPackagesMapper
import com.ri.rechargeportal.data.packages.mapper.PackageMarginsMapper
import com.ri.rechargeportal.data.packages.model.UpdatePackageMarginsRequest
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.users.model.ActionResponse
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.packages.model.MarginRequestItem
import com.ri.rechargeportal.domain.packages.model.MyPackages
import com.ri.rechargeportal.domain.packages.model.PackageMarginItem
import com.ri.rechargeportal.domain.packages.repository.AddPackageRepository
import com.ri.rechargeportal.domain.packages.repository.ChangeUserPackageRepository
import com.ri.rechargeportal.domain.packages.repository.EditPackageRepository
import com.ri.rechargeportal.domain.packages.repository.MyPackagesRepository
import com.ri.rechargeportal.domain.packages.repository.PackageMarginsRepository
import com.ri.rechargeportal.domain.packages.repository.UpdatePackageMarginsRepository
import com.ri.rechargeportal.domain.users.model.ActionResult

/**
 * All four action repositories here use this, so each returns the same ActionResult shape.
 */
private fun ActionResponse.toResult() = ActionResult(status, message)

class MyPackagesRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: MyPackagesMapper,
) : MyPackagesRepository {
    override suspend fun getMyPackages(): MyPackages = mapper.map(apiService.myPackages())
}

class AddPackageRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : AddPackageRepository {
    override suspend fun addPackage(packageName: String, userType: String, description: String): ActionResult =
        apiService.addPackage(packageName, userType, description).toResult()
}

class EditPackageRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : EditPackageRepository {
    override suspend fun editPackage(packageName: String, userType: String, description: String, packageId: String): ActionResult =
        apiService.editPackage(packageId, packageName, userType, description).toResult()
}

class PackageMarginsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: PackageMarginsMapper,
) : PackageMarginsRepository {
    override suspend fun getPackageMargins(packageId: String): List<PackageMarginItem> {
        val response = apiService.packageMargins(packageId)
        // The comparison is exact and case sensitive, so a status of "success" or null throws. The
        // exception carries the server's message, which may itself be null.
        if (response.status != "Success") throw Exception(response.message)
        return mapper.map(response)
    }
}

class UpdatePackageMarginsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : UpdatePackageMarginsRepository {
    override suspend fun updatePackageMargins(packageId: String, margins: List<MarginRequestItem>): ActionResult =
        apiService.updatePackageMargins(UpdatePackageMarginsRequest(packageId, margins)).toResult()
}

class ChangeUserPackageRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : ChangeUserPackageRepository {
    override suspend fun changeUserPackage(userId: String, packageId: String): ActionResult =
        apiService.changeUserPackage(userId, packageId).toResult()
}
