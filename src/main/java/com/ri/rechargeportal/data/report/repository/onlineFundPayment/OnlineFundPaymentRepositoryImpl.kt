/*
 * Requests a page of online fund payments for a date range and converts the list response to the
 * domain component through the mapper. Failures from the call are not caught here.
 */
package com.ri.rechargeportal.data.report.repository.onlineFundPayment

import com.ri.rechargeportal.data.report.mapper.onlineFundPayment.OnlineFundPaymentMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.onlineFundPayment.OnlineFundPaymentComponent
import com.ri.rechargeportal.domain.report.repository.onlineFundPayment.OnlineFundPaymentRepository

class OnlineFundPaymentRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: OnlineFundPaymentMapper
) : OnlineFundPaymentRepository {

    /**
     * Order here is skip, limit, then the dates. This matches the endpoint, not the date-first
     * order used by the payout and MATM reports.
     */
    override suspend fun getOnlinePaymentReport(skip: String, limit: String, fromDate: String, toDate: String): OnlineFundPaymentComponent =
        mapper.map(api.onlineFundPaymentReport(skip, limit, fromDate, toDate))
}
