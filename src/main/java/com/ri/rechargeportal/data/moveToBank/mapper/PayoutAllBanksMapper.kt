/*
 * Turns the payout bank list answer into domain items of id and bank name.
 */
package com.ri.rechargeportal.data.moveToBank.mapper

import com.ri.rechargeportal.data.moveToBank.model.PayoutAllBanksResponse
import com.ri.rechargeportal.domain.moveToBank.model.PayoutAllBanksDataItem
import com.ri.rechargeportal.domain.moveToBank.model.PayoutAllBanksResult

class PayoutAllBanksMapper {
    /**
     * Null data stays null, not empty; null entries in the list are skipped.
     */
    fun map(response: PayoutAllBanksResponse) = PayoutAllBanksResult(
        status = response.status,
        message = response.message,
        data = response.data?.filterNotNull()?.map { PayoutAllBanksDataItem(it.id, it.bankName) },
    )
}
