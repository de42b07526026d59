/*
 * Maps a page of shared report rows into the balance exchange report, keeping status and message
 * and turning each row into an item with wallets, amount, charge and time.
 */
package com.ri.rechargeportal.data.report.mapper.balanceExchangeReport

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.balanceExchangeReport.BalanceExchangeReportComponent
import com.ri.rechargeportal.domain.report.model.balanceExchangeReport.BalanceExchangeReportItem

class BalanceExchangeReportMapper {

    /**
     * Unlike the AEPS report, the list sits directly on the component. Null rows are dropped, and
     * a null data list stays null.
     */
    fun map(response: ReportListResponse) = BalanceExchangeReportComponent(
        status = response.status,
        message = response.message,
        balanceExchangeReport = response.data?.filterNotNull()?.map(::mapItem)
    )

    fun mapItem(row: ReportRowResponse) = BalanceExchangeReportItem(
        exchangeID = row.id,
        fromWallet = row.fromWallet,
        toWallet = row.toWallet,
        amount = row.amount,
        charge = row.charge,
        status = row.status,
        createdDateTime = row.createdDateTime
    )
}
