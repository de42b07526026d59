/*
 * Forwards paging and the bundled filters to the payment report repository; this class reformats
 * nothing, so the request's dd-MM-yyyy dates pass through as given.
 */
package com.ri.rechargeportal.domain.report.usecase.paymentReport

import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsComponent
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsRequest
import com.ri.rechargeportal.domain.report.repository.paymentReport.PaymentReportsRepository

class GetPaymentReportsUseCase(private val repository: PaymentReportsRepository) {
    suspend fun getPaymentReport(skip: String, limit: String, request: PaymentReportsRequest): PaymentReportsComponent =
        repository.getPaymentReport(skip, limit, request)
}
