/*
 * Forwards mobileNo and operatorId, nulls included, to ROffersRepository and returns the ROffers
 * unchanged, exceptions included.
 */
package com.ri.rechargeportal.domain.operators.usecase.roffer

import com.ri.rechargeportal.domain.operators.model.roffer.ROffers
import com.ri.rechargeportal.domain.operators.repository.roffer.ROffersRepository

class GetROffersUseCase(private val repository: ROffersRepository) {
    suspend fun getROffers(mobileNo: String?, operatorId: String?): ROffers = repository.getROffers(mobileNo, operatorId)
}
