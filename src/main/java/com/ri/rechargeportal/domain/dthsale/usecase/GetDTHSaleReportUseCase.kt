/*
 * Loads one page of the DTH sale report by passing the filter, skip and limit to the repository
 * unchanged.
 */
package com.ri.rechargeportal.domain.dthsale.usecase

import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReport
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportRequest
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleReportRepository

class GetDTHSaleReportUseCase(private val repository: DTHSaleReportRepository) {
    suspend fun getDTHSaleReport(request: DTHSaleReportRequest, skip: String, limit: String): DTHSaleReport = repository.getDTHSaleReport(request, skip, limit)
}
