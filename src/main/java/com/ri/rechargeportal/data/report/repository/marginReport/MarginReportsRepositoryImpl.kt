/*
 * Requests one page of the per-operator margin report and maps it into the domain component.
 */
package com.ri.rechargeportal.data.report.repository.marginReport

import com.ri.rechargeportal.data.report.mapper.marginReport.MarginReportsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.marginReport.MarginReportsComponent
import com.ri.rechargeportal.domain.report.repository.marginReport.MarginReportsRepository

class MarginReportsRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: MarginReportsMapper
) : MarginReportsRepository {

    /**
     * Unlike the other reports, paging comes first and the dates follow. Both dates are required
     * and reportOperator may be null, all passed unchanged.
     */
    override suspend fun getMarginReport(skip: String, limit: String, fromDate: String, toDate: String, reportOperator: String?): MarginReportsComponent =
        mapper.map(api.marginReport(skip, limit, fromDate, toDate, reportOperator))
}
