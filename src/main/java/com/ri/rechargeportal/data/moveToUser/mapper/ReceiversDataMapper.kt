/*
 * Maps the receiver lookup answer to a domain result holding a single receiver, or null data when
 * the answer has none.
 */
package com.ri.rechargeportal.data.moveToUser.mapper

import com.ri.rechargeportal.data.moveToUser.model.ReceiversDataResponse
import com.ri.rechargeportal.domain.moveToUser.model.ReceiverDataItem
import com.ri.rechargeportal.domain.moveToUser.model.ReceiversDataResult

class ReceiversDataMapper {
    fun map(response: ReceiversDataResponse) = ReceiversDataResult(
        status = response.status,
        message = response.message,
        data = response.data?.let { ReceiverDataItem(it.userId, it.personName, it.firmName, it.mobile, it.city, it.email) },
    )
}
