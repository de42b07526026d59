/*
 * Fills one report row per remitter KYC record: a header with its KYC id, sender name and mobile,
 * firm and time below, null where other report adapters pass the amount, then the status;
 * row.actions() gets no callbacks.
 */
package com.ri.rechargeportal.presentation.report.adapter.dmt

import com.ri.rechargeportal.domain.report.model.dmt.DMTKYCReportDataItem
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter

/** Remitter KYC registrations. */
class DMTKYCReportAdapter : ReportRowsAdapter<DMTKYCReportDataItem>() {

    override fun bind(row: RowHolder, item: DMTKYCReportDataItem) {
        row.show(
            "KYC ID : #${item.kycID}",
            "${item.senderName} - ${item.senderMobileNumber}\n${item.firmName}\n${item.createdDateTime}",
            null, item.status
        )
        row.actions()
    }
}
