/*
 * Declares placing a fund request; all seven fields are non-null strings, so callers must supply
 * every one, the receipt path included.
 */
package com.ri.rechargeportal.domain.fundRequest.repository

import com.ri.rechargeportal.domain.fundRequest.model.MakeFundRequestData

interface MakeFundRequestRepository {
    suspend fun makeFundRequest(
        paymentMode: String,
        balanceType: String,
        amount: String,
        bankId: String,
        referenceNumber: String,
        remark: String,
        receiptPath: String,
    ): MakeFundRequestData
}
