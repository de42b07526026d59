/*
 * Contract for a payment report page: paging as skip and limit text, filters bundled in one
 * PaymentReportsRequest.
 */
package com.ri.rechargeportal.domain.report.repository.paymentReport

import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsComponent
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsRequest

interface PaymentReportsRepository {
    suspend fun getPaymentReport(skip: String, limit: String, request: PaymentReportsRequest): PaymentReportsComponent
}
