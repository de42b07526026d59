/*
 * Looks up recharge report rows for one number, returned in the normal report response.
 */
package com.ri.rechargeportal.domain.report.repository.rechargeReportByNumber

import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportComponent

interface RechargeReportByNumberRepository {
    suspend fun getRechargeReportByNumber(number: String): RechargeReportComponent
}
