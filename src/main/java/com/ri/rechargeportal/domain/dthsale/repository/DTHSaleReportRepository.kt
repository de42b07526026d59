/*
 * Declares how one page of the DTH sale report is loaded, with skip and limit as strings.
 */
package com.ri.rechargeportal.domain.dthsale.repository

import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReport
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportRequest

interface DTHSaleReportRepository {
    suspend fun getDTHSaleReport(request: DTHSaleReportRequest, skip: String, limit: String): DTHSaleReport
}
