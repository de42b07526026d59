/*
 * Contract for one transfer's receipt details looked up by dmtId, wrapped in a DMTResult.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.DMTTransactionDetailsData

interface DMTTransactionDetailsRepository {
    suspend fun getTransactionDetails(dmtId: String?): DMTResult<DMTTransactionDetailsData>
}
