/*
 * Sends the whole QuickSignUpRequest to the auth service and maps the answer, so the caller gets
 * encData inside QuickSignUpData. A missing data block stays null.
 */
package com.ri.rechargeportal.b2cModule.data.repository

import com.ri.rechargeportal.b2cModule.data.mapper.QuickSignUpMapper
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUp
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest
import com.ri.rechargeportal.b2cModule.domain.repository.QuickSignUpRepository
import com.ri.rechargeportal.data.services.auth.AuthApiService

class QuickSignUpRepositoryImpl(
    private val apiService: AuthApiService,
    private val mapper: QuickSignUpMapper
) : QuickSignUpRepository {
    override suspend fun quickSignUp(request: QuickSignUpRequest): QuickSignUp =
        mapper.map(apiService.quickSignUp(request))
}
