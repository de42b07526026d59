/*
 * Hands the aepsType to the injected repository and returns its AEPSBankList; no caching or
 * filtering happens here.
 */
package com.ri.rechargeportal.domain.aeps.usecase

import com.ri.rechargeportal.domain.aeps.model.AEPSBankList
import com.ri.rechargeportal.domain.aeps.repository.AEPSBankListRepository

class GetAEPSBankListUseCase(private val repository: AEPSBankListRepository) {
    suspend fun getBankList(aepsType: String): AEPSBankList = repository.getBankList(aepsType)
}
