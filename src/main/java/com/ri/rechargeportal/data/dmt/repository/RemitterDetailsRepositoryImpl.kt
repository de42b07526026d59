/*
 * Looks up a remitter by mobile number and transfer type. RemitterDetailsMapper maps the reply
 * into name, mobile, limit and the KYC value.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.RemitterDetailsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RemitterDetailsData
import com.ri.rechargeportal.domain.dmt.repository.RemitterDetailsRepository

class RemitterDetailsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: RemitterDetailsMapper,
) : RemitterDetailsRepository {
    /**
     * Both arguments are forwarded as they are; nothing here checks the number's format, and
     * exceptions from the call are not caught.
     */
    override suspend fun getRemitterDetails(remitterMobileNo: String?, dmtType: String?): DMTResult<RemitterDetailsData> =
        mapper.map(apiService.getRemitterDetails(remitterMobileNo, dmtType))
}
