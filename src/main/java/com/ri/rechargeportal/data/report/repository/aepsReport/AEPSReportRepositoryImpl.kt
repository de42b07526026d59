/*
 * Requests one page of the AEPS report from the dashboard API with the caller's filters and maps
 * the response to the domain component.
 */
package com.ri.rechargeportal.data.report.repository.aepsReport

import com.ri.rechargeportal.data.report.mapper.aepsReport.AEPSReportMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.aepsReport.AEPSReportComponent
import com.ri.rechargeportal.domain.report.repository.aepsReport.AEPSReportRepository

class AEPSReportRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AEPSReportMapper
) : AEPSReportRepository {

    /**
     * Filters are passed in order and unchanged, null included. skip and limit are strings, and a
     * failing call is not caught here.
     */
    override suspend fun getAEPSReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, reportSearch: String?, skip: String, limit: String): AEPSReportComponent =
        mapper.map(api.aepsReport(fromDate, toDate, reportUser, reportStatus, reportSearch, skip, limit))
}
