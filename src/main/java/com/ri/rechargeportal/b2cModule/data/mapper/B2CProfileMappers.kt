/*
 * Turns the cashback-list and Aadhaar-OTP responses into domain models, copying status and message
 * unchanged.
 */
package com.ri.rechargeportal.b2cModule.data.mapper

import com.ri.rechargeportal.b2cModule.data.model.AadhaarOTPResponse
import com.ri.rechargeportal.b2cModule.data.model.CashbackTransactionsResponse
import com.ri.rechargeportal.b2cModule.domain.model.AadhaarOTP
import com.ri.rechargeportal.b2cModule.domain.model.CashbackTransactions

class CashbackTransactionsMapper {
    /**
     * Null entries are dropped, and a missing list stays null rather than empty.
     */
    fun map(response: CashbackTransactionsResponse) =
        CashbackTransactions(response.status, response.message, response.data?.filterNotNull())
}

class GenerateAdharOTPMapper {
    /**
     * requestId is null when the response has no data block.
     */
    fun map(response: AadhaarOTPResponse) = AadhaarOTP(response.status, response.message, response.data?.requestId)
}
