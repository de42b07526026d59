/*
 * Supplies the report groups and their items for the reports screen.
 */
package com.ri.rechargeportal.domain.report.repository

import com.ri.rechargeportal.domain.report.model.ReportCategory

interface ReportRepository {
    suspend fun getReportList(): List<ReportCategory>
}
