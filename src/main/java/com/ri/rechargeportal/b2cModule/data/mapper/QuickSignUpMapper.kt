/*
 * Copies a quick sign-up response into its domain model, keeping status and message.
 */
package com.ri.rechargeportal.b2cModule.data.mapper

import com.ri.rechargeportal.b2cModule.data.model.QuickSignUpResponse
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUp
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpData

class QuickSignUpMapper {
    /**
     * A missing data block stays null; otherwise only encData is carried over.
     */
    fun map(response: QuickSignUpResponse): QuickSignUp = QuickSignUp(
        status = response.status,
        message = response.message,
        data = response.data?.let { QuickSignUpData(encData = it.encData) }
    )
}
