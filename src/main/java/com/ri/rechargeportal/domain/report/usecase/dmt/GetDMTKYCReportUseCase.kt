/*
 * Forwards the DMT KYC report call unchanged. Its argument list lacks the reportStatus that
 * GetDMTReportUseCase has, so positional arguments copied between the two will shift.
 */
package com.ri.rechargeportal.domain.report.usecase.dmt

import com.ri.rechargeportal.domain.report.model.dmt.DMTKYCReportComponent
import com.ri.rechargeportal.domain.report.repository.dmt.DMTKYCReportRepository

class GetDMTKYCReportUseCase(private val repository: DMTKYCReportRepository) {
    suspend fun getDMTKYCReport(fromDate: String?, toDate: String?, reportUser: String?, reportSearch: String?, skip: String, limit: String, dmtType: String?): DMTKYCReportComponent =
        repository.getDMTKYCReport(fromDate, toDate, reportUser, reportSearch, skip, limit, dmtType)
}
