/*
 * Maps a page of shared report rows into the DMT report, wrapping the mapped list in DMTReportData
 * and keeping status and message from the response.
 */
package com.ri.rechargeportal.data.report.mapper.dmt

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.dmt.DMTReportComponent
import com.ri.rechargeportal.domain.report.model.dmt.DMTReportData
import com.ri.rechargeportal.domain.report.model.dmt.DMTReportDataItem

class DMTReportMapper {

    /**
     * Null rows are filtered out first. A null data list still yields a DMTReportData, with a null
     * list inside.
     */
    fun map(response: ReportListResponse) = DMTReportComponent(
        status = response.status,
        message = response.message,
        data = DMTReportData(dmtReport = response.data?.filterNotNull()?.map(::mapItem))
    )

    /**
     * The row's generic number field is read as the sender's mobile number, and id becomes dmtID.
     * The rest keep their names.
     */
    fun mapItem(row: ReportRowResponse) = DMTReportDataItem(
        dmtID = row.id,
        senderMobileNumber = row.number,
        beneficiaryName = row.beneficiaryName,
        accountNumber = row.accountNumber,
        bankName = row.bankName,
        amount = row.amount,
        status = row.status,
        createdDateTime = row.createdDateTime,
        usertype = row.usertype,
        firmName = row.firmName,
        retailerMargin = row.retailerMargin,
        distributorMargin = row.distributorMargin,
        masterDistributorMargin = row.masterDistributorMargin,
        apiMargin = row.apiMargin,
        parentName1 = row.parentName1,
        parentType1 = row.parentType1,
        parentName2 = row.parentName2,
        parentType2 = row.parentType2
    )
}
