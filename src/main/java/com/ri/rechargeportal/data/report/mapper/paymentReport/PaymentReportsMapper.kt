/*
 * Maps a page of shared report rows into the payment report, listing each row's firm, mode, entry
 * type, remark and amounts.
 */
package com.ri.rechargeportal.data.report.mapper.paymentReport

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsComponent
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsDataItem

class PaymentReportsMapper {

    fun map(response: ReportListResponse) = PaymentReportsComponent(
        status = response.status,
        message = response.message,
        paymentReport = response.data?.filterNotNull()?.map(::mapItem)
    )

    /**
     * The row id becomes encryptedPaymentId as given. The three amount fields turn null into an
     * empty string, so they are never null, while balanceRecharge and reverse may stay null.
     */
    fun mapItem(row: ReportRowResponse) = PaymentReportsDataItem(
        encryptedPaymentId = row.id,
        firmName = row.firmName,
        paymentMode = row.paymentMode,
        entryType = row.entryType,
        remark = row.remark,
        createdDateTime = row.createdDateTime,
        amount = row.amount.orEmpty(),
        upfrontAmount = row.upfrontAmount.orEmpty(),
        totalAmount = row.totalAmount.orEmpty(),
        balanceRecharge = row.balanceRecharge,
        reverse = row.reverse
    )
}
