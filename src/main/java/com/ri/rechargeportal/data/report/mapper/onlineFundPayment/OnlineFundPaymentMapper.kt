/*
 * Maps a page of shared report rows into the online fund payment report, with the list set
 * directly on the component.
 */
package com.ri.rechargeportal.data.report.mapper.onlineFundPayment

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.onlineFundPayment.OnlineFundPaymentComponent
import com.ri.rechargeportal.domain.report.model.onlineFundPayment.OnlineFundPaymentItem

class OnlineFundPaymentMapper {

    /**
     * Null rows are dropped, and a null list stays null.
     */
    fun map(response: ReportListResponse) = OnlineFundPaymentComponent(
        status = response.status,
        message = response.message,
        onlinePaymentReport = response.data?.filterNotNull()?.map(::mapItem)
    )

    /**
     * Only id, amount, charge, status and time are read, and id becomes transactionId.
     */
    fun mapItem(row: ReportRowResponse) = OnlineFundPaymentItem(
        transactionId = row.id,
        amount = row.amount,
        charge = row.charge,
        status = row.status,
        createdDateTime = row.createdDateTime
    )
}
