/*
 * Loads the banks offered for a transfer type and maps the reply to DMTBanksData through
 * DMTBankListMapper.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.DMTBankListMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTBanksData
import com.ri.rechargeportal.domain.dmt.repository.DMTBankListRepository

class DMTBankListRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DMTBankListMapper,
) : DMTBankListRepository {
    /**
     * dmtType is forwarded unchanged, null included, and exceptions from the call are not caught
     * here.
     */
    override suspend fun getBanks(dmtType: String?): DMTResult<DMTBanksData> =
        mapper.map(apiService.getDMTBankList(dmtType))
}
