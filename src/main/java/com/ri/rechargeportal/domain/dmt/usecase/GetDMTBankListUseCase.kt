/*
 * Forwards dmtType to the injected repository and returns the DMTResult as is; the bank list
 * inside may be null.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTBanksData
import com.ri.rechargeportal.domain.dmt.repository.DMTBankListRepository

class GetDMTBankListUseCase(private val repository: DMTBankListRepository) {
    suspend fun getBanks(dmtType: String?): DMTResult<DMTBanksData> =
        repository.getBanks(dmtType)
}
