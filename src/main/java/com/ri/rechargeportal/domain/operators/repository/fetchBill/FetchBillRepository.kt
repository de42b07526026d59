/*
 * Declares one suspending call that fetches a bill for an operator and a number, with extra string
 * parameters passed in params.
 */
package com.ri.rechargeportal.domain.operators.repository.fetchBill

import com.ri.rechargeportal.domain.operators.model.fetchBill.FetchBill

interface FetchBillRepository {
    suspend fun fetchBill(operatorId: String?, number: String?, params: Map<String, String>): FetchBill
}
