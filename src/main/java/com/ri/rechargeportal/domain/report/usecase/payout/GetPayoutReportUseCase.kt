/*
 * Forwards required dates, then skip and limit, to the payout repository and returns its response
 * unchanged, with no defaults filled in.
 */
package com.ri.rechargeportal.domain.report.usecase.payout

import com.ri.rechargeportal.domain.report.model.payout.PayoutReportComponent
import com.ri.rechargeportal.domain.report.repository.payout.PayoutReportRepository

class GetPayoutReportUseCase(private val repository: PayoutReportRepository) {
    suspend fun getPayoutReport(fromDate: String, toDate: String, skip: String, limit: String): PayoutReportComponent =
        repository.getPayoutReport(fromDate, toDate, skip, limit)
}
