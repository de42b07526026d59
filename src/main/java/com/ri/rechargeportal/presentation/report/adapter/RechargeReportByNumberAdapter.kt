/*
 * Turns each RechargeReportData into a shared report row, with the recharge id as title and the
 * operator, number, operator id and time as details, and with no action buttons.
 */
package com.ri.rechargeportal.presentation.report.adapter

import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportData

/** The recharges found for one number. */
class RechargeReportByNumberAdapter : ReportRowsAdapter<RechargeReportData>() {

    override fun bind(row: RowHolder, item: RechargeReportData) {
        // A null operatorId shows as "N/A"; other null fields are printed by the string templates
        // as "null".
        row.show(
            "Recharge ID : #${item.rechargeId}",
            "${item.operatorName} - ${item.rechargeNumber}\nOpt. ID : ${item.operatorId ?: "N/A"}\n${item.createdDateTime}",
            item.amount, item.status
        )
        row.actions()
    }
}
