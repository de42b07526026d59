package com.ri.rechargeportal.domain.packages.model

data class MyPackages(
    val status: String? = null,
    val message: String? = null,
    val packages: List<MyPackagesDataItem>? = null
)

/** One package (slab) the signed-in user made for their users; slabUsertype is "Retailer" or "Reseller". */
data class MyPackagesDataItem(
    val id: String,
    val slabName: String? = null,
    val slabUsertype: String? = null,
    val remark: String? = null
)

/** One operator's margin in a package; maxMargin is the most the owner's own package gives. */
data class PackageMarginItem(
    val operatorId: String,
    val operatorName: String? = null,
    val category: String? = null,
    val margin: String? = null,
    val maxMargin: String? = null
)
