/*
 * Converts the admin bank-account reply into AdminBanksData, copying status and message and
 * rebuilding each non-null entry as BankItems.
 */
package com.ri.rechargeportal.data.fundRequest.mapper

import com.ri.rechargeportal.data.fundRequest.model.AdminBanksResponse
import com.ri.rechargeportal.domain.fundRequest.model.AdminBanksData
import com.ri.rechargeportal.domain.fundRequest.model.BankItems

class AdminBanksMapper {
    /**
     * Null entries are dropped, but a null list stays null rather than becoming empty.
     */
    fun map(response: AdminBanksResponse) = AdminBanksData(
        status = response.status,
        message = response.message,
        banks = response.data?.filterNotNull()?.map {
            // The six fields are passed positionally, so this order must match the BankItems
            // constructor.
            BankItems(it.id, it.bankName, it.accountName, it.accountNumber, it.ifscCode, it.branchName)
        },
    )
}
