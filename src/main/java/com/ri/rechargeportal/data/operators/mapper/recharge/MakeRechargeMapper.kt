/*
 * Flattens a recharge reply into status, message, recharge ID, amount and encData. When the data
 * block is missing, the last three are null while status and message remain.
 */
package com.ri.rechargeportal.data.operators.mapper.recharge

import com.ri.rechargeportal.data.operators.model.MakeRechargeResponse
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRechargeResult

class MakeRechargeMapper {
    fun map(response: MakeRechargeResponse): MakeRechargeResult = MakeRechargeResult(
        status = response.status,
        message = response.message,
        rechargeId = response.data?.rechargeId,
        amount = response.data?.amount,
        encData = response.data?.encData
    )
}
