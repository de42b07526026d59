/*
 * Forwards operatorId, number and the params map unchanged to FetchBillRepository and returns its
 * FetchBill; nulls and exceptions pass straight through.
 */
package com.ri.rechargeportal.domain.operators.usecase.fetchBill

import com.ri.rechargeportal.domain.operators.model.fetchBill.FetchBill
import com.ri.rechargeportal.domain.operators.repository.fetchBill.FetchBillRepository

class GetFetchBillUseCase(private val repository: FetchBillRepository) {
    suspend fun fetchBill(operatorId: String?, number: String?, params: Map<String, String>): FetchBill = repository.fetchBill(operatorId, number, params)
}
