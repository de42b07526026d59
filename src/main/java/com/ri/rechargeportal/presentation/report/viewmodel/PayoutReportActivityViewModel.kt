/*
 * Supplies the payout report's pages to DateRangeReportViewModel, which owns paging and state.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import com.ri.rechargeportal.domain.report.model.payout.PayoutReportDataItem
import com.ri.rechargeportal.domain.report.usecase.payout.GetPayoutReportUseCase

/** The payouts to bank made in the chosen period. */
class PayoutReportActivityViewModel(
    private val payoutReportUseCase: GetPayoutReportUseCase
) : DateRangeReportViewModel<PayoutReportDataItem>() {

    /**
     * The use case takes the dates before skip and limit; null data yields a null list, which the
     * base class treats as empty.
     */
    override suspend fun fetch(skip: String, limit: String, fromDate: String, toDate: String) =
        payoutReportUseCase.getPayoutReport(fromDate, toDate, skip, limit)
            .let { Page(it.status, it.message, it.data?.payoutReport) }
}
