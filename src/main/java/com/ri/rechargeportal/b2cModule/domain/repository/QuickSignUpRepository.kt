/*
 * Submits the quick sign-up form; the result carries status, message and encData.
 */
package com.ri.rechargeportal.b2cModule.domain.repository

import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUp
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest

interface QuickSignUpRepository {
    suspend fun quickSignUp(request: QuickSignUpRequest): QuickSignUp
}
