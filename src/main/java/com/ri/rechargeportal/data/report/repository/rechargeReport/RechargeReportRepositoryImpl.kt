/*
 * Flattens a recharge report request into the recharge report endpoint's form fields and maps the
 * resulting list response into the domain component. Errors from the call reach the caller
 * unchanged.
 */
package com.ri.rechargeportal.data.report.repository.rechargeReport

import com.ri.rechargeportal.data.report.mapper.rechargeReport.RechargeReportMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportComponent
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportRequest
import com.ri.rechargeportal.domain.report.repository.rechargeReport.RechargeReportRepository

class RechargeReportRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: RechargeReportMapper
) : RechargeReportRepository {

    /**
     * The request's names differ from the wire keys: userId is sent as reportUser, operatorId as
     * reportOperator, status as reportStatus and rechargeNumber as reportSearch. A search by
     * number therefore travels as reportSearch.
     */
    override suspend fun getRechargeReport(skip: String, limit: String, request: RechargeReportRequest): RechargeReportComponent =
        mapper.map(api.rechargeReport(skip, limit, request.fromDate, request.toDate, request.userId, request.operatorId, request.status, request.rechargeNumber))
}
