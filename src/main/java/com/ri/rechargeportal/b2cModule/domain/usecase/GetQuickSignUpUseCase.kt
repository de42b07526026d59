/*
 * Forwards the quick sign-up form to its repository unchanged and returns the mapped result;
 * exceptions pass through.
 */
package com.ri.rechargeportal.b2cModule.domain.usecase

import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUp
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest
import com.ri.rechargeportal.b2cModule.domain.repository.QuickSignUpRepository

class GetQuickSignUpUseCase(private val repository: QuickSignUpRepository) {
    suspend fun quickSignUp(request: QuickSignUpRequest): QuickSignUp = repository.quickSignUp(request)
}
