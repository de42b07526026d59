/*
 * Requests one page of the DMT KYC report from the dashboard API and maps it with the KYC mapper
 * into the domain component.
 */
package com.ri.rechargeportal.data.report.repository.dmt

import com.ri.rechargeportal.data.report.mapper.matm.DMTKYCReportMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.dmt.DMTKYCReportComponent
import com.ri.rechargeportal.domain.report.repository.dmt.DMTKYCReportRepository

class DMTKYCReportRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DMTKYCReportMapper
) : DMTKYCReportRepository {

    /**
     * Unlike the DMT report, no status filter is sent. dmtType goes last and may be null, passed
     * unchanged like the rest.
     */
    override suspend fun getDMTKYCReport(fromDate: String?, toDate: String?, reportUser: String?, reportSearch: String?, skip: String, limit: String, dmtType: String?): DMTKYCReportComponent =
        mapper.map(api.dmtKYCReport(fromDate, toDate, reportUser, reportSearch, skip, limit, dmtType))
}
