/*
 * Turns the recharge transaction details response into its flat domain form in one pass.
 */
package com.ri.rechargeportal.data.recharge.mapper

import com.ri.rechargeportal.data.recharge.model.RechargeTransactionDetailsResponse
import com.ri.rechargeportal.domain.recharge.model.RechargeTransactionDetails

class RechargeTransactionDetailsMapper {
    /**
     * Status and message come from the top level. If data is null, serviceType, rechargeStatus,
     * cashback and details all come out null.
     */
    fun map(response: RechargeTransactionDetailsResponse): RechargeTransactionDetails = RechargeTransactionDetails(
        status = response.status,
        message = response.message,
        serviceType = response.data?.serviceType,
        rechargeStatus = response.data?.rechargeStatus,
        cashback = response.data?.cashback,
        details = response.data?.details
    )
}
