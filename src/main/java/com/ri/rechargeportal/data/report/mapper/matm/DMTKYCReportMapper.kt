/*
 * Maps a page of shared report rows into the DMT KYC report, wrapped in DMTKYCReportData, keeping
 * each sender's id, number, name, firm, status and time.
 */
package com.ri.rechargeportal.data.report.mapper.matm

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.dmt.DMTKYCReportComponent
import com.ri.rechargeportal.domain.report.model.dmt.DMTKYCReportData
import com.ri.rechargeportal.domain.report.model.dmt.DMTKYCReportDataItem

class DMTKYCReportMapper {

    fun map(response: ReportListResponse) = DMTKYCReportComponent(
        status = response.status,
        message = response.message,
        data = DMTKYCReportData(dmtKYCReport = response.data?.filterNotNull()?.map(::mapItem))
    )

    /**
     * As in the DMT report, the generic number field is taken as the sender's mobile number, and
     * id becomes kycID.
     */
    fun mapItem(row: ReportRowResponse) = DMTKYCReportDataItem(
        kycID = row.id,
        senderMobileNumber = row.number,
        senderName = row.senderName,
        firmName = row.firmName,
        status = row.status,
        createdDateTime = row.createdDateTime
    )
}
