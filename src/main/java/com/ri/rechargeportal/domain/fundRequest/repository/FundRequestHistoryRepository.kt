/*
 * Declares loading the signed-in user's fund request history.
 */
package com.ri.rechargeportal.domain.fundRequest.repository

import com.ri.rechargeportal.domain.fundRequest.model.FundRequestHistoryData

interface FundRequestHistoryRepository {
    suspend fun getFundRequestHistory(): FundRequestHistoryData
}
