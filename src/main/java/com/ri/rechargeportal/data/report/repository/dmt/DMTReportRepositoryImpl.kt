/*
 * Requests one page of the DMT report with date, user, status, search and type filters and maps it
 * to the domain component.
 */
package com.ri.rechargeportal.data.report.repository.dmt

import com.ri.rechargeportal.data.report.mapper.dmt.DMTReportMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.dmt.DMTReportComponent
import com.ri.rechargeportal.domain.report.repository.dmt.DMTReportRepository

class DMTReportRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DMTReportMapper
) : DMTReportRepository {

    /**
     * The eight arguments reach the API in the same order and unchanged, and API errors are not
     * caught here.
     */
    override suspend fun getDMTReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, reportSearch: String?, skip: String, limit: String, dmtType: String?): DMTReportComponent =
        mapper.map(api.dmtReport(fromDate, toDate, reportUser, reportStatus, reportSearch, skip, limit, dmtType))
}
