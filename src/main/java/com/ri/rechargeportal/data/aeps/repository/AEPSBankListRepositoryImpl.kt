/*
 * Loads the AEPS bank list. The service reply for the given aepsType goes through
 * AEPSBankListMapper and comes back as an AEPSBankList.
 */
package com.ri.rechargeportal.data.aeps.repository

import com.ri.rechargeportal.data.aeps.mapper.AEPSBankListMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPSBankList
import com.ri.rechargeportal.domain.aeps.repository.AEPSBankListRepository

class AEPSBankListRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AEPSBankListMapper,
) : AEPSBankListRepository {
    /**
     * aepsType is passed through untouched, so any check on its value happens on the server.
     */
    override suspend fun getBankList(aepsType: String): AEPSBankList =
        mapper.map(apiService.aepsBankList(aepsType))
}
