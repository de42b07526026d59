/*
 * Returns the fund request history straight from the repository, with no mapping.
 */
package com.ri.rechargeportal.domain.fundRequest.usecase

import com.ri.rechargeportal.domain.fundRequest.repository.FundRequestHistoryRepository

class GetFundRequestHistoryUseCase(private val repository: FundRequestHistoryRepository) {
    suspend fun getFundRequestHistory() = repository.getFundRequestHistory()
}
