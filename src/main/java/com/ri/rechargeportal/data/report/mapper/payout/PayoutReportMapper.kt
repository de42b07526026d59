/*
 * Turns the shared report-list answer into the payout report. map keeps the status and message,
 * and reads each row through mapItem, which takes only the payout fields.
 */
package com.ri.rechargeportal.data.report.mapper.payout

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.payout.PayoutReportComponent
import com.ri.rechargeportal.domain.report.model.payout.PayoutReportData
import com.ri.rechargeportal.domain.report.model.payout.PayoutReportDataItem

class PayoutReportMapper {

    /**
     * A null data list gives a null payoutReport rather than an empty one. Null rows are dropped
     * before mapping, so the list may be shorter than the answer.
     */
    fun map(response: ReportListResponse) = PayoutReportComponent(
        status = response.status,
        message = response.message,
        data = PayoutReportData(payoutReport = response.data?.filterNotNull()?.map(::mapItem))
    )

    /**
     * The row's id becomes payoutID.
     */
    fun mapItem(row: ReportRowResponse) = PayoutReportDataItem(
        payoutID = row.id,
        bankName = row.bankName,
        accountNumber = row.accountNumber,
        amount = row.amount,
        charge = row.charge,
        status = row.status,
        createdDateTime = row.createdDateTime
    )
}
