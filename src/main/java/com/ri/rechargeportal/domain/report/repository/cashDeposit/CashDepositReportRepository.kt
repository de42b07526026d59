/*
 * Contract for a cash deposit report page, filtered by optional dates, user and status; skip and
 * limit are required text.
 */
package com.ri.rechargeportal.domain.report.repository.cashDeposit

import com.ri.rechargeportal.domain.report.model.cashDeposit.CashDepositReportComponent

interface CashDepositReportRepository {
    suspend fun getCashDepositReport(fromDate: String?, toDate: String?, reportUser: String?, reportStatus: String?, skip: String, limit: String): CashDepositReportComponent
}
