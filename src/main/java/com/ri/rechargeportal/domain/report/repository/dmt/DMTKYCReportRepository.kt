/*
 * Contract for a DMT KYC report page; it takes a search term, no status, and dmtType last.
 */
package com.ri.rechargeportal.domain.report.repository.dmt

import com.ri.rechargeportal.domain.report.model.dmt.DMTKYCReportComponent

interface DMTKYCReportRepository {
    suspend fun getDMTKYCReport(fromDate: String?, toDate: String?, reportUser: String?, reportSearch: String?, skip: String, limit: String, dmtType: String?): DMTKYCReportComponent
}
