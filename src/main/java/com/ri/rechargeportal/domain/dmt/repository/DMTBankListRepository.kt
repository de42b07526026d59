/*
 * Contract for the banks offered for a dmtType, wrapped in a DMTResult.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTBanksData

interface DMTBankListRepository {
    suspend fun getBanks(dmtType: String?): DMTResult<DMTBanksData>
}
