/*
 * Forwards skip, limit and the two dates to the online payment repository in that order, returning
 * its response unchanged; exceptions from the repository are not caught.
 */
package com.ri.rechargeportal.domain.report.usecase.onlineFundPayment

import com.ri.rechargeportal.domain.report.model.onlineFundPayment.OnlineFundPaymentComponent
import com.ri.rechargeportal.domain.report.repository.onlineFundPayment.OnlineFundPaymentRepository

class GetOnlineFundPaymentReportUseCase(private val repository: OnlineFundPaymentRepository) {
    suspend fun getOnlinePaymentReport(skip: String, limit: String, fromDate: String, toDate: String): OnlineFundPaymentComponent =
        repository.getOnlinePaymentReport(skip, limit, fromDate, toDate)
}
