/*
 * Contract for taking back a payment: amount, the payment's ID, a PIN and a remark.
 */
package com.ri.rechargeportal.domain.report.repository.paymentReport

import com.ri.rechargeportal.domain.report.model.paymentReport.ReversePayment

interface ReversePaymentRepository {
    suspend fun reversePayment(txtAmount: String, txtPaymentId: String?, pin: String, txtRemark: String): ReversePayment
}
