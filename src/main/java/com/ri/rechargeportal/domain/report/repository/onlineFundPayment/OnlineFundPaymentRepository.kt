/*
 * Contract for an online payment report page; skip and limit precede the two required dates.
 */
package com.ri.rechargeportal.domain.report.repository.onlineFundPayment

import com.ri.rechargeportal.domain.report.model.onlineFundPayment.OnlineFundPaymentComponent

interface OnlineFundPaymentRepository {
    suspend fun getOnlinePaymentReport(skip: String, limit: String, fromDate: String, toDate: String): OnlineFundPaymentComponent
}
