/*
 * Converts the my-users answer into the domain model, keeping status and message and turning each
 * listed user into a MyUserItem.
 */
package com.ri.rechargeportal.data.users.mapper

import com.ri.rechargeportal.data.users.model.MyUsersResponse
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.domain.users.model.MyUsers

class MyUsersMapper {
    /**
     * Null entries and entries without an id are dropped, so every MyUserItem has a non-null id; a
     * null data list leaves users null.
     */
    fun map(response: MyUsersResponse) = MyUsers(
        status = response.status,
        message = response.message,
        users = response.data?.mapNotNull { item ->
            item?.id?.let {
                // The server's email field fills userEmail; all other fields keep their names.
                MyUserItem(
                    id = it,
                    name = item.name,
                    firmName = item.firmName,
                    mobileNo = item.mobileNo,
                    userEmail = item.email,
                    userType = item.userType,
                    balanceRecharge = item.balanceRecharge,
                    balanceUtility = item.balanceUtility,
                    balanceAEPS = item.balanceAEPS,
                    slabName = item.slabName,
                    status = item.status
                )
            }
        }
    )
}
