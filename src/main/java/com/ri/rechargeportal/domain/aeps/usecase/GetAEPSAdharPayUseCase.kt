/*
 * Forwards an AEPSAdharPayRequest unchanged to the injected repository and returns its
 * AEPSTransaction; it adds no checks, so repository failures reach the caller.
 */
package com.ri.rechargeportal.domain.aeps.usecase

import com.ri.rechargeportal.domain.aeps.model.AEPSAdharPayRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction
import com.ri.rechargeportal.domain.aeps.repository.AEPSAdharPayRepository

class GetAEPSAdharPayUseCase(private val repository: AEPSAdharPayRepository) {
    suspend fun aepsAdharPay(request: AEPSAdharPayRequest): AEPSTransaction = repository.aepsAdharPay(request)
}
