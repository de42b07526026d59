/*
 * Converts package replies into domain lists and drops entries that lack their key: a package
 * without an ID and a margin row without an operator ID are skipped. The two mappers differ when
 * the whole list is missing: packages stay null, while margins become an empty list.
 */
package com.ri.rechargeportal.data.packages.mapper

import com.ri.rechargeportal.data.packages.model.MyPackagesResponse
import com.ri.rechargeportal.data.packages.model.PackageMarginsResponse
import com.ri.rechargeportal.domain.packages.model.MyPackages
import com.ri.rechargeportal.domain.packages.model.MyPackagesDataItem
import com.ri.rechargeportal.domain.packages.model.PackageMarginItem

class MyPackagesMapper {
    fun map(response: MyPackagesResponse) = MyPackages(
        status = response.status,
        message = response.message,
        packages = response.data?.mapNotNull { item ->
            item?.id?.let { MyPackagesDataItem(id = it, slabName = item.slabName, slabUsertype = item.slabUsertype, remark = item.remark) }
        }
    )
}

class PackageMarginsMapper {
    /**
     * For example, data [null, {operatorId "5"}, {operatorId null}] gives one item for operator 5,
     * and null data gives an empty list.
     */
    fun map(response: PackageMarginsResponse) = response.data.orEmpty().mapNotNull { item ->
        item?.operatorId?.let {
            PackageMarginItem(
                operatorId = it,
                operatorName = item.operatorName,
                category = item.category,
                margin = item.margin,
                maxMargin = item.maxMargin
            )
        }
    }
}
