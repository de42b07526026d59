/*
 * Fetches the DTH-sale report: it unpacks the filter request into separate values, adds paging,
 * and maps the reply with DTHSaleReportMapper.
 */
package com.ri.rechargeportal.data.dthsale.repository

import com.ri.rechargeportal.data.dthsale.mapper.DTHSaleReportMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReport
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportRequest
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleReportRepository

class DTHSaleReportRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: DTHSaleReportMapper
) : DTHSaleReportRepository {
    /**
     * The filters are sent in the order fromDate, toDate, userId, operatorId, status, followed by
     * skip and limit. All are passed as strings, unchanged.
     */
    override suspend fun getDTHSaleReport(request: DTHSaleReportRequest, skip: String, limit: String): DTHSaleReport =
        mapper.map(apiService.getDTHSaleReport(request.fromDate, request.toDate, request.userId, request.operatorId, request.status, skip, limit))
}
