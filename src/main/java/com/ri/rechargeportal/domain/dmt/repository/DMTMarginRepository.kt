/*
 * Contract for the margin on a given amount string under a dmtType.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTMarginData

interface DMTMarginRepository {
    suspend fun getDMTMargin(amount: String?, dmtType: String?): DMTResult<DMTMarginData>
}
