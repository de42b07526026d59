/*
 * Declares suspending contracts for package management: listing, creating and editing packages,
 * reading and updating per-operator margins, and moving a user to another package.
 */
package com.ri.rechargeportal.domain.packages.repository

import com.ri.rechargeportal.domain.packages.model.MarginRequestItem
import com.ri.rechargeportal.domain.packages.model.MyPackages
import com.ri.rechargeportal.domain.packages.model.PackageMarginItem
import com.ri.rechargeportal.domain.users.model.ActionResult

interface MyPackagesRepository {
    suspend fun getMyPackages(): MyPackages
}

/**
 * The write operations return the shared ActionResult from the users model rather than a
 * package-specific type.
 */
interface AddPackageRepository {
    suspend fun addPackage(packageName: String, userType: String, description: String): ActionResult
}

/**
 * Takes the same three fields as addPackage, plus a packageId that picks which package to change.
 */
interface EditPackageRepository {
    suspend fun editPackage(packageName: String, userType: String, description: String, packageId: String): ActionResult
}

interface PackageMarginsRepository {
    /** Throws with the server's message when the margins can't be had. */
    suspend fun getPackageMargins(packageId: String): List<PackageMarginItem>
}

/**
 * The margins sent here are MarginRequestItem entries, a different type from the PackageMarginItem
 * list that getPackageMargins returns.
 */
interface UpdatePackageMarginsRepository {
    suspend fun updatePackageMargins(packageId: String, margins: List<MarginRequestItem>): ActionResult
}

interface ChangeUserPackageRepository {
    suspend fun changeUserPackage(userId: String, packageId: String): ActionResult
}
