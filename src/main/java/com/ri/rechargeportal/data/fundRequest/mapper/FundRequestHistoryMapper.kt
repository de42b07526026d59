/*
 * Converts the fund-request history reply into FundRequestHistoryData, keeping status and message
 * and rebuilding each non-null entry as a FundRequestHistoryItem.
 */
package com.ri.rechargeportal.data.fundRequest.mapper

import com.ri.rechargeportal.data.fundRequest.model.FundRequestHistoryResponse
import com.ri.rechargeportal.domain.fundRequest.model.FundRequestHistoryData
import com.ri.rechargeportal.domain.fundRequest.model.FundRequestHistoryItem

class FundRequestHistoryMapper {
    /**
     * A null data list stays null, and null entries are skipped, so [a, null, b] gives two items.
     */
    fun map(response: FundRequestHistoryResponse) = FundRequestHistoryData(
        status = response.status,
        message = response.message,
        history = response.data?.filterNotNull()?.map {
            // Nine fields are passed positionally, so this order must match
            // FundRequestHistoryItem's constructor.
            FundRequestHistoryItem(
                it.id, it.amount, it.paymentMode, it.balanceType, it.bankName,
                it.referenceNumber, it.remark, it.status, it.requestDate
            )
        },
    )
}
