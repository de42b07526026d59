/*
 * Requests an MATM balance check with mobile, location and PIN, and maps the answer through
 * MATMBalanceMapper.
 */
package com.ri.rechargeportal.data.matm.repository

import com.ri.rechargeportal.data.matm.mapper.MATMBalanceMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.matm.model.MATMBalance
import com.ri.rechargeportal.domain.matm.repository.MATMBalanceRepository

class MATMBalanceRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: MATMBalanceMapper,
) : MATMBalanceRepository {
    /**
     * All inputs may be null and are passed on as given; the status is not checked here, so
     * callers must inspect the mapped status.
     */
    override suspend fun getMATMBalance(mobileNo: String?, latitude: String?, longitude: String?, pin: String?): MATMBalance =
        mapper.map(apiService.matmBalance(mobileNo, latitude, longitude, pin))
}
