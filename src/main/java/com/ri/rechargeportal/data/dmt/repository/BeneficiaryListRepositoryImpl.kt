/*
 * Fetches a remitter's beneficiaries for a transfer type from the dashboard API and returns what
 * BeneficiaryListMapper builds from the raw reply.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.BeneficiaryListMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.BeneficiaryListDataItem
import com.ri.rechargeportal.domain.dmt.repository.BeneficiaryListRepository

class BeneficiaryListRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: BeneficiaryListMapper,
) : BeneficiaryListRepository {
    /**
     * Both arguments go out as given, nulls included. Nothing is caught here, so any exception
     * from the API call reaches the caller instead of becoming a DMTResult.
     */
    override suspend fun getBeneficiaryList(remitterMobileNo: String?, dmtType: String?): DMTResult<List<BeneficiaryListDataItem>> =
        mapper.map(apiService.getBeneficiaryList(remitterMobileNo, dmtType))
}
