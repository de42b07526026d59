/*
 * Hands the reversal's amount, payment ID, PIN and remark to the repository unchanged and returns
 * its status and message; nothing is checked here, so an empty PIN or amount reaches the
 * repository.
 */
package com.ri.rechargeportal.domain.report.usecase.paymentReport

import com.ri.rechargeportal.domain.report.model.paymentReport.ReversePayment
import com.ri.rechargeportal.domain.report.repository.paymentReport.ReversePaymentRepository

class GetReversePaymentUseCase(private val repository: ReversePaymentRepository) {
    suspend fun reversePayment(txtAmount: String, txtPaymentId: String?, pin: String, txtRemark: String): ReversePayment =
        repository.reversePayment(txtAmount, txtPaymentId, pin, txtRemark)
}
