package com.ri.rechargeportal.data.users.mapper.packages

import com.ri.rechargeportal.data.packages.model.MyPackagesResponse
import com.ri.rechargeportal.domain.users.model.packages.UserPackageItem

/** The packages a new user may get: the signed-in user's own packages. */
class UserPackagesMapper {
    fun map(response: MyPackagesResponse) = response.data.orEmpty().mapNotNull { item ->
        item?.id?.let { UserPackageItem(id = it, packageName = item.slabName, packageUserType = item.slabUsertype) }
    }
}
