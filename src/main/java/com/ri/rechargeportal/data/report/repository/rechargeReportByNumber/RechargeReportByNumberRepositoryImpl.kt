/*
 * Looks up recharge history for a single number and maps the list response, through its own
 * mapper, into the same RechargeReportComponent type that the full recharge report returns.
 */
package com.ri.rechargeportal.data.report.repository.rechargeReportByNumber

import com.ri.rechargeportal.data.report.mapper.rechargeReportByNumber.RechargeReportByNumberMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportComponent
import com.ri.rechargeportal.domain.report.repository.rechargeReportByNumber.RechargeReportByNumberRepository

class RechargeReportByNumberRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: RechargeReportByNumberMapper
) : RechargeReportByNumberRepository {

    /**
     * Only the number is sent, with no paging or date range, unlike getRechargeReport.
     */
    override suspend fun getRechargeReportByNumber(number: String): RechargeReportComponent =
        mapper.map(api.rechargeReportByNumber(number))
}
