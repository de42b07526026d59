/*
 * Places a fund request by passing the seven fields to the repository in the same order; the
 * return type is inferred from it.
 */
package com.ri.rechargeportal.domain.fundRequest.usecase

import com.ri.rechargeportal.domain.fundRequest.repository.MakeFundRequestRepository

class GetMakeFundRequestUseCase(private val repository: MakeFundRequestRepository) {
    suspend fun makeFundRequest(
        paymentMode: String,
        balanceType: String,
        amount: String,
        bankId: String,
        referenceNumber: String,
        remark: String,
        receiptPath: String,
    ) = repository.makeFundRequest(paymentMode, balanceType, amount, bankId, referenceNumber, remark, receiptPath)
}
