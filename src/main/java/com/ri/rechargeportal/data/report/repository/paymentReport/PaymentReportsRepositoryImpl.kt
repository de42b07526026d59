/*
 * Turns a payment report request object into the flat form fields of the payment report endpoint,
 * then maps the list response into the domain component.
 */
package com.ri.rechargeportal.data.report.repository.paymentReport

import com.ri.rechargeportal.data.report.mapper.paymentReport.PaymentReportsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsComponent
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsRequest
import com.ri.rechargeportal.domain.report.repository.paymentReport.PaymentReportsRepository

class PaymentReportsRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: PaymentReportsMapper
) : PaymentReportsRepository {

    /**
     * skip and limit go first, then the request's dates, paymentMode, userId and entryType.
     * request.userId is sent under the reportUser key, and any null value is left out of the form
     * by Retrofit.
     */
    override suspend fun getPaymentReport(skip: String, limit: String, request: PaymentReportsRequest): PaymentReportsComponent =
        mapper.map(api.paymentReport(skip, limit, request.fromDate, request.toDate, request.paymentMode, request.userId, request.entryType))
}
