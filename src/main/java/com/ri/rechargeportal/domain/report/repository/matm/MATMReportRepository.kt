/*
 * Contract for an MATM report page with optional dates, user and status, then skip and limit.
 */
package com.ri.rechargeportal.domain.report.repository.matm

import com.ri.rechargeportal.domain.report.model.matm.MATMReportComponent

interface MATMReportRepository {
    suspend fun getMATMReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, skip: String, limit: String): MATMReportComponent
}
