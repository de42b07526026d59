/*
 * Posts a payment reversal and wraps the server's status response in the domain ReversePayment,
 * carrying over only its status and message. No mapper is involved.
 */
package com.ri.rechargeportal.data.report.repository.paymentReport

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.paymentReport.ReversePayment
import com.ri.rechargeportal.domain.report.repository.paymentReport.ReversePaymentRepository

class ReversePaymentRepositoryImpl(
    private val api: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper
) : ReversePaymentRepository {

    /**
     * The pin argument goes out under the tPin form key, and a null txtPaymentId leaves paymentId
     * off the form.
     */
    override suspend fun reversePayment(txtAmount: String, txtPaymentId: String?, pin: String, txtRemark: String): ReversePayment =
        api.reversePayment(txtAmount, txtPaymentId, pin, txtRemark).let { ReversePayment(status = it.status, message = it.message) }
}
