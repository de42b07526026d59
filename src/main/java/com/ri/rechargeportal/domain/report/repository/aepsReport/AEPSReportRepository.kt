/*
 * Contract for one page of the AEPS report; every filter may be null, only skip and limit are
 * required.
 */
package com.ri.rechargeportal.domain.report.repository.aepsReport

import com.ri.rechargeportal.domain.report.model.aepsReport.AEPSReportComponent

interface AEPSReportRepository {
    suspend fun getAEPSReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, reportSearch: String?, skip: String, limit: String): AEPSReportComponent
}
