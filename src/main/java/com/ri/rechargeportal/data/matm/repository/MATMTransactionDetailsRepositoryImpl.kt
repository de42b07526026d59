/*
 * Loads the details of one MATM transaction by id and maps them through
 * MATMTransactionDetailsMapper.
 */
package com.ri.rechargeportal.data.matm.repository

import com.ri.rechargeportal.data.matm.mapper.MATMTransactionDetailsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.matm.model.MATMTransactionDetails
import com.ri.rechargeportal.domain.matm.repository.MATMTransactionDetailsRepository

class MATMTransactionDetailsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: MATMTransactionDetailsMapper,
) : MATMTransactionDetailsRepository {
    /**
     * A null id is passed on as is; when the answer lacks data, the result's data is null rather
     * than an exception being thrown.
     */
    override suspend fun getMATMTransactionDetails(matmID: String?): MATMTransactionDetails =
        mapper.map(apiService.matmTransactionDetails(matmID))
}
