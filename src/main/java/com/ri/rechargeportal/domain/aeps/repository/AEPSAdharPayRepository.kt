/*
 * Declares the suspending Aadhaar pay call: one AEPSAdharPayRequest in, one AEPSTransaction reply
 * out.
 */
package com.ri.rechargeportal.domain.aeps.repository

import com.ri.rechargeportal.domain.aeps.model.AEPSAdharPayRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSTransaction

interface AEPSAdharPayRepository {
    suspend fun aepsAdharPay(request: AEPSAdharPayRequest): AEPSTransaction
}
