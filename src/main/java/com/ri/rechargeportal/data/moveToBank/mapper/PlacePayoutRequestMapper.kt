/*
 * Reduces the payout answer to status, message and transaction id.
 */
package com.ri.rechargeportal.data.moveToBank.mapper

import com.ri.rechargeportal.data.moveToBank.model.PlacePayoutRequestResponse
import com.ri.rechargeportal.domain.moveToBank.model.PlacePayoutRequestResult

class PlacePayoutRequestMapper {
    /**
     * Message falls back to an empty string; transactionId is null when the answer has no data.
     */
    fun map(response: PlacePayoutRequestResponse) = PlacePayoutRequestResult(
        status = response.status,
        message = response.message.orEmpty(),
        transactionId = response.data?.transactionId,
    )
}
