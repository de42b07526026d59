/*
 * Maps a page of shared report rows into the MATM report: map wraps the mapped rows in
 * MATMReportData, and mapItem selects the card transaction fields of each row.
 */
package com.ri.rechargeportal.data.report.mapper.matm

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.matm.MATMReportComponent
import com.ri.rechargeportal.domain.report.model.matm.MATMReportData
import com.ri.rechargeportal.domain.report.model.matm.MATMReportDataItem

class MATMReportMapper {

    /**
     * Null rows are dropped. A null data list gives a MATMReportData holding a null list.
     */
    fun map(response: ReportListResponse) = MATMReportComponent(
        status = response.status,
        message = response.message,
        data = MATMReportData(matmReport = response.data?.filterNotNull()?.map(::mapItem))
    )

    /**
     * id becomes matmID. Card number, transaction type, bank and the margin and parent fields of
     * the transacting user keep their names.
     */
    fun mapItem(row: ReportRowResponse) = MATMReportDataItem(
        matmID = row.id,
        transactionType = row.transactionType,
        bankName = row.bankName,
        cardNumber = row.cardNumber,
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
