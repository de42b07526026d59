/*
 * Maps a page of the shared report rows into the AEPS report: map wraps the rows in AEPSReportData
 * inside the component, and mapItem picks the AEPS fields from each row.
 */
package com.ri.rechargeportal.data.report.mapper.aepsReport

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.aepsReport.AEPSReportComponent
import com.ri.rechargeportal.domain.report.model.aepsReport.AEPSReportData
import com.ri.rechargeportal.domain.report.model.aepsReport.AEPSReportDataItem

class AEPSReportMapper {

    /**
     * Null rows are dropped before mapping. A null data list gives an AEPSReportData holding a
     * null list, never a null data object.
     */
    fun map(response: ReportListResponse) = AEPSReportComponent(
        status = response.status,
        message = response.message,
        data = AEPSReportData(aepsReport = response.data?.filterNotNull()?.map(::mapItem))
    )

    /**
     * The row's id becomes aepsID. The other fields keep their names, including the margin and
     * parent fields of the transacting user.
     */
    fun mapItem(row: ReportRowResponse) = AEPSReportDataItem(
        aepsID = row.id,
        transactionType = row.transactionType,
        bankName = row.bankName,
        aadhaarNumber = row.aadhaarNumber,
        mobileNumber = row.mobileNumber,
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
