/*
 * Forwards eight arguments to the DMT report repository in order; dmtType sits after skip and
 * limit, so passing it earlier would still compile with strings misplaced.
 */
package com.ri.rechargeportal.domain.report.usecase.dmt

import com.ri.rechargeportal.domain.report.model.dmt.DMTReportComponent
import com.ri.rechargeportal.domain.report.repository.dmt.DMTReportRepository

class GetDMTReportUseCase(private val repository: DMTReportRepository) {
    suspend fun getDMTReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, reportSearch: String?, skip: String, limit: String, dmtType: String?): DMTReportComponent =
        repository.getDMTReport(fromDate, toDate, reportUser, reportStatus, reportSearch, skip, limit, dmtType)
}
