/*
 * Contract for a payout report page; required dates come before skip and limit.
 */
package com.ri.rechargeportal.domain.report.repository.payout

import com.ri.rechargeportal.domain.report.model.payout.PayoutReportComponent

interface PayoutReportRepository {
    suspend fun getPayoutReport(fromDate: String, toDate: String, skip: String, limit: String): PayoutReportComponent
}
