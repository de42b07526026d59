/*
 * Wraps each of the six package repositories in a use case with one suspending method, which
 * forwards its arguments unchanged and returns the repository's result. No use case validates
 * input, catches exceptions or combines calls, so ordering and error handling are left to callers
 * and repositories.
 */
package com.ri.rechargeportal.domain.packages.usecase

import com.ri.rechargeportal.domain.packages.model.MarginRequestItem
import com.ri.rechargeportal.domain.packages.repository.AddPackageRepository
import com.ri.rechargeportal.domain.packages.repository.ChangeUserPackageRepository
import com.ri.rechargeportal.domain.packages.repository.EditPackageRepository
import com.ri.rechargeportal.domain.packages.repository.MyPackagesRepository
import com.ri.rechargeportal.domain.packages.repository.PackageMarginsRepository
import com.ri.rechargeportal.domain.packages.repository.UpdatePackageMarginsRepository

class GetMyPackagesUseCase(private val repository: MyPackagesRepository) {
    suspend fun getMyPackages() = repository.getMyPackages()
}

class GetAddPackageUseCase(private val repository: AddPackageRepository) {
    suspend fun addPackage(packageName: String, userType: String, description: String) =
        repository.addPackage(packageName, userType, description)
}

/**
 * The arguments are passed by position and all are Strings, with packageId last, so a swapped
 * argument would still compile.
 */
class GetEditPackageUseCase(private val repository: EditPackageRepository) {
    suspend fun editPackage(packageName: String, userType: String, description: String, packageId: String) =
        repository.editPackage(packageName, userType, description, packageId)
}

/**
 * When the margins can't be had, the repository's exception reaches the caller uncaught, so the
 * caller has to handle it.
 */
class GetPackageMarginsUseCase(private val repository: PackageMarginsRepository) {
    suspend fun getPackageMargins(packageId: String) = repository.getPackageMargins(packageId)
}

class GetUpdatePackageMarginsUseCase(private val repository: UpdatePackageMarginsRepository) {
    suspend fun updatePackageMargins(packageId: String, margins: List<MarginRequestItem>) =
        repository.updatePackageMargins(packageId, margins)
}

/**
 * userId comes before packageId; both are Strings, so the compiler does not check their order.
 */
class GetChangeUserPackageUseCase(private val repository: ChangeUserPackageRepository) {
    suspend fun changeUserPackage(userId: String, packageId: String) = repository.changeUserPackage(userId, packageId)
}
