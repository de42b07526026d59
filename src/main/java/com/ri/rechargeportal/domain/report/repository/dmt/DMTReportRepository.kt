/*
 * Contract for a DMT report page; dmtType follows skip and limit, so positional calls must keep
 * that order.
 */
package com.ri.rechargeportal.domain.report.repository.dmt

import com.ri.rechargeportal.domain.report.model.dmt.DMTReportComponent

interface DMTReportRepository {
    suspend fun getDMTReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, reportSearch: String?, skip: String, limit: String, dmtType: String?): DMTReportComponent
}
