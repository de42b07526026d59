/*
 * Converts the remitter-details reply into a DMTResult, copying status, message and the four
 * remitter fields.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.RemitterDetailsResponse
import com.ri.rechargeportal.domain.dmt.model.RemitterDetailsData
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class RemitterDetailsMapper {
    /**
     * limit stays the string it arrived as: nothing here parses or checks it. Null data gives a
     * null payload.
     */
    fun map(response: DMTResponse<RemitterDetailsResponse>): DMTResult<RemitterDetailsData> =
        DMTResult(response.status, response.message, response.data?.let { RemitterDetailsData(it.name, it.mobile, it.limit, it.kycWadhValue) })
}
