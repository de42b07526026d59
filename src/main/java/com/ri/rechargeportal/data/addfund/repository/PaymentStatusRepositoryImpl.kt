/*
 * Repository that fetches a payment's status by id, with an optional gateway flow, from the
 * dashboard API and maps the reply. Exceptions from the call reach the caller.
 */
package com.ri.rechargeportal.data.addfund.repository

import com.ri.rechargeportal.data.addfund.mapper.PaymentStatusMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.addfund.model.PaymentStatusData
import com.ri.rechargeportal.domain.addfund.repository.PaymentStatusRepository

class PaymentStatusRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: PaymentStatusMapper,
    private val preferenceHelper: PreferenceHelper,
) : PaymentStatusRepository {
    override suspend fun getPaymentStatus(paymentId: String, paymentGatewayFlow: String?): PaymentStatusData =
        mapper.map(apiService.getPaymentStatus(paymentId, paymentGatewayFlow))
}
