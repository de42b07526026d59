/*
 * Contract for a recharge report page; skip and limit are separate from the request's own page
 * field.
 */
package com.ri.rechargeportal.domain.report.repository.rechargeReport

import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportComponent
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportRequest

interface RechargeReportRepository {
    suspend fun getRechargeReport(skip: String, limit: String, request: RechargeReportRequest): RechargeReportComponent
}
