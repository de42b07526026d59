/*
 * Loads one page of the MATM report through the dashboard API and hands the raw list response to
 * the mapper, keeping no state between calls.
 */
package com.ri.rechargeportal.data.report.repository.matm

import com.ri.rechargeportal.data.report.mapper.matm.MATMReportMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.matm.MATMReportComponent
import com.ri.rechargeportal.domain.report.repository.matm.MATMReportRepository

class MATMReportRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: MATMReportMapper
) : MATMReportRepository {

    /**
     * All six values are strings passed by position in the endpoint's own order, so swapping two
     * would still compile. Any network or HTTP error from the call reaches the caller uncaught.
     */
    override suspend fun getMATMReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, skip: String, limit: String): MATMReportComponent =
        mapper.map(api.matmReport(fromDate, toDate, reportUser, reportStatus, skip, limit))
}
