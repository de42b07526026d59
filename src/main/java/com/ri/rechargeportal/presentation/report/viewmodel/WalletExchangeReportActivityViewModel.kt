/*
 * Supplies the wallet exchange report's pages to DateRangeReportViewModel, which owns paging and
 * state.
 */
package com.ri.rechargeportal.presentation.report.viewmodel

import com.ri.rechargeportal.domain.report.model.balanceExchangeReport.BalanceExchangeReportItem
import com.ri.rechargeportal.domain.report.usecase.balanceExchangeReport.GetBalanceExchangeReportUseCase

/** The wallet exchanges made in the chosen period. */
class WalletExchangeReportActivityViewModel(
    private val balanceExchangeReportUseCase: GetBalanceExchangeReportUseCase
) : DateRangeReportViewModel<BalanceExchangeReportItem>() {

    /**
     * The dates go before skip and limit here; the report list is read straight off the response,
     * and the base class treats null as empty.
     */
    override suspend fun fetch(skip: String, limit: String, fromDate: String, toDate: String) =
        balanceExchangeReportUseCase.getBalanceExchangeReport(fromDate, toDate, skip, limit)
            .let { Page(it.status, it.message, it.balanceExchangeReport) }
}
