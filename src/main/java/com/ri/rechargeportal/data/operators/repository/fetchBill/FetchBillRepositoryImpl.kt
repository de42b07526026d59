/*
 * Fetches a bill for an operator and a customer number and passes params unchanged to the API
 * service alongside them. It then flattens the reply with FetchBillMapper, and errors from the
 * call are not caught here.
 */
package com.ri.rechargeportal.data.operators.repository.fetchBill

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.operators.mapper.fetchBill.FetchBillMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.fetchBill.FetchBill
import com.ri.rechargeportal.domain.operators.repository.fetchBill.FetchBillRepository

class FetchBillRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: FetchBillMapper
) : FetchBillRepository {
    override suspend fun fetchBill(operatorId: String?, number: String?, params: Map<String, String>): FetchBill =
        mapper.map(apiService.fetchBill(operatorId, number, params))
}
