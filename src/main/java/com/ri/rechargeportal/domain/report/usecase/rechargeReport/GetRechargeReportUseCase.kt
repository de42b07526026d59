/*
 * Passes skip, limit and the filter request to the recharge report repository; the request's own
 * page field travels alongside skip, and this class does not reconcile the two.
 */
package com.ri.rechargeportal.domain.report.usecase.rechargeReport

import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportComponent
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportRequest
import com.ri.rechargeportal.domain.report.repository.rechargeReport.RechargeReportRepository

class GetRechargeReportUseCase(private val repository: RechargeReportRepository) {
    suspend fun getRechargeReport(skip: String, limit: String, request: RechargeReportRequest): RechargeReportComponent =
        repository.getRechargeReport(skip, limit, request)
}
