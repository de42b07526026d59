/*
 * Passes mobile and otp straight to ReceiversDataRepository and returns its ReceiversDataResult,
 * with no checks or error handling added.
 */
package com.ri.rechargeportal.domain.moveToUser.usecase

import com.ri.rechargeportal.domain.moveToUser.repository.ReceiversDataRepository

class GetReceiversDataUseCase(private val repository: ReceiversDataRepository) {
    suspend fun getReceiversData(mobile: String, otp: String) = repository.getReceiversData(mobile, otp)
}
