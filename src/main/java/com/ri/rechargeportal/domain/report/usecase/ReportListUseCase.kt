/*
 * Returns the repository's report groups as is; isExpanded values come from the repository,
 * defaulting to false.
 */
package com.ri.rechargeportal.domain.report.usecase

import com.ri.rechargeportal.domain.report.model.ReportCategory
import com.ri.rechargeportal.domain.report.repository.ReportRepository

class ReportListUseCase(private val repository: ReportRepository) {
    suspend fun getReportList(): List<ReportCategory> = repository.getReportList()
}
