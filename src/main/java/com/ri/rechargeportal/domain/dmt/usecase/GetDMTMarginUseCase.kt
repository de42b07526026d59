/*
 * Forwards the amount string and dmtType, in that order, to the injected repository; the margin
 * comes back as text inside an unchanged DMTResult.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTMarginData
import com.ri.rechargeportal.domain.dmt.repository.DMTMarginRepository

class GetDMTMarginUseCase(private val repository: DMTMarginRepository) {
    suspend fun getDMTMargin(amount: String?, dmtType: String?): DMTResult<DMTMarginData> =
        repository.getDMTMargin(amount, dmtType)
}
