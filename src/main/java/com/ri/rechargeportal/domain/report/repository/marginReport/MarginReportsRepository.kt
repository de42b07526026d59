/*
 * Contract for a margin report page; here skip and limit come before the required dates.
 */
package com.ri.rechargeportal.domain.report.repository.marginReport

import com.ri.rechargeportal.domain.report.model.marginReport.MarginReportsComponent

interface MarginReportsRepository {
    suspend fun getMarginReport(skip: String, limit: String, fromDate: String, toDate: String, reportOperator: String?): MarginReportsComponent
}
