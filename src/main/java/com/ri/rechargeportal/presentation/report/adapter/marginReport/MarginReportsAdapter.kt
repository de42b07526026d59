package com.ri.rechargeportal.presentation.report.adapter.marginReport

import com.ri.rechargeportal.domain.report.model.marginReport.MarginReportsItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter

/** One row per operator: its recharges and the margin earned on them. */
class MarginReportsAdapter : ReportRowsAdapter<MarginReportsItem>() {

    override fun bind(row: RowHolder, item: MarginReportsItem) {
        row.show(item.operatorName.orEmpty(), "Recharges : ${item.totalRecharge}\nMargin : ₹ ${item.totalMargin}", item.totalAmount, null)
        row.actions()
    }
}
