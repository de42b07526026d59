/*
 * Passes MATM report filters and paging straight to the repository and returns its response; null
 * dates, user or status are handed on as null.
 */
package com.ri.rechargeportal.domain.report.usecase.matm

import com.ri.rechargeportal.domain.report.model.matm.MATMReportComponent
import com.ri.rechargeportal.domain.report.repository.matm.MATMReportRepository

class GetMATMReportUseCase(private val repository: MATMReportRepository) {
    suspend fun getMATMReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, skip: String, limit: String): MATMReportComponent =
        repository.getMATMReport(fromDate, toDate, reportUser, reportStatus, skip, limit)
}
