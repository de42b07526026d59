/*
 * Wraps the margin reply as a DMTResult, carrying only calculatedMargin through into
 * DMTMarginData.
 */
package com.ri.rechargeportal.data.dmt.mapper

import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.DMTMarginResponse
import com.ri.rechargeportal.domain.dmt.model.DMTMarginData
import com.ri.rechargeportal.domain.dmt.model.DMTResult

class DMTMarginMapper {
    /**
     * Result data is null when the reply has none, and calculatedMargin is not converted.
     */
    fun map(response: DMTResponse<DMTMarginResponse>): DMTResult<DMTMarginData> =
        DMTResult(response.status, response.message, response.data?.let { DMTMarginData(it.calculatedMargin) })
}
