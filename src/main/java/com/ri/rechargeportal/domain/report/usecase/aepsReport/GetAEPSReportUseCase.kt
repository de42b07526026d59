/*
 * Forwards all seven arguments, in the same order, to the AEPS report repository and returns its
 * response; since five are nullable strings, swapped filter arguments compile silently.
 */
package com.ri.rechargeportal.domain.report.usecase.aepsReport

import com.ri.rechargeportal.domain.report.model.aepsReport.AEPSReportComponent
import com.ri.rechargeportal.domain.report.repository.aepsReport.AEPSReportRepository

class GetAEPSReportUseCase(private val repository: AEPSReportRepository) {
    suspend fun getAEPSReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, reportSearch: String?, skip: String, limit: String): AEPSReportComponent =
        repository.getAEPSReport(fromDate, toDate, reportUser, reportStatus, reportSearch, skip, limit)
}
