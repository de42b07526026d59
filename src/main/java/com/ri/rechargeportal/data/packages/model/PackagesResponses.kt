/*
 * Reply shapes for a user's packages and for a package's margins, plus the request body for
 * updating margins. Reply properties are nullable with null defaults, and both list types also
 * allow null entries, which the package mappers filter out. The request's fields are non-null and
 * must be given.
 */
package com.ri.rechargeportal.data.packages.model

import com.ri.rechargeportal.domain.packages.model.MarginRequestItem

class MyPackagesResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<MyPackageResponseItem?>? = null,
)

class MyPackageResponseItem(
    val id: String? = null,
    val slabName: String? = null,
    val slabUsertype: String? = null,
    val remark: String? = null,
)

class PackageMarginsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<PackageMarginResponseItem?>? = null,
)

class PackageMarginResponseItem(
    val operatorId: String? = null,
    val operatorName: String? = null,
    val category: String? = null,
    val margin: String? = null,
    val maxMargin: String? = null,
)

/** Sent as JSON: the package and its new margin per operator. */
class UpdatePackageMarginsRequest(
    val packageId: String,
    val margins: List<MarginRequestItem>,
)
