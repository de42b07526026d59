/*
 * Maps a page of shared report rows into the cash deposit report: map keeps status and message and
 * wraps the list in CashDepositReportData, while mapItem takes the deposit fields from one row.
 */
package com.ri.rechargeportal.data.report.mapper.cashDeposit

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.cashDeposit.CashDepositReportComponent
import com.ri.rechargeportal.domain.report.model.cashDeposit.CashDepositReportData
import com.ri.rechargeportal.domain.report.model.cashDeposit.CashDepositReportDataItem

class CashDepositReportMapper {

    /**
     * Null rows are removed first. When data is null, the wrapper is still built, holding a null
     * list.
     */
    fun map(response: ReportListResponse) = CashDepositReportComponent(
        status = response.status,
        message = response.message,
        data = CashDepositReportData(cashDepositReport = response.data?.filterNotNull()?.map(::mapItem))
    )

    /**
     * id becomes cashDepositID. Bank, account, amount and the margin and parent fields of the
     * transacting user keep their names.
     */
    fun mapItem(row: ReportRowResponse) = CashDepositReportDataItem(
        cashDepositID = row.id,
        bankName = row.bankName,
        accountNumber = row.accountNumber,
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
