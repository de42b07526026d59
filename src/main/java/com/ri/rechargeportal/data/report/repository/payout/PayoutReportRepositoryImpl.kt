/*
 * Fetches a date-bounded page of payout entries and passes the list response to the mapper,
 * returning the domain component it builds.
 */
package com.ri.rechargeportal.data.report.repository.payout

import com.ri.rechargeportal.data.report.mapper.payout.PayoutReportMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.payout.PayoutReportComponent
import com.ri.rechargeportal.domain.report.repository.payout.PayoutReportRepository

class PayoutReportRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: PayoutReportMapper
) : PayoutReportRepository {

    /**
     * Dates come before skip and limit, matching the endpoint. Because every argument is a String,
     * the compiler does not check this order.
     */
    override suspend fun getPayoutReport(fromDate: String, toDate: String, skip: String, limit: String): PayoutReportComponent =
        mapper.map(api.payoutReport(fromDate, toDate, skip, limit))
}
