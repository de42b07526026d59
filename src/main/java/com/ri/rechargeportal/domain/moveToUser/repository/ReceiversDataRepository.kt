/*
 * Declares one suspending call that looks up a receiver by mobile and otp and returns a
 * ReceiversDataResult.
 */
package com.ri.rechargeportal.domain.moveToUser.repository

import com.ri.rechargeportal.domain.moveToUser.model.ReceiversDataResult

interface ReceiversDataRepository {
    suspend fun getReceiversData(mobile: String, otp: String): ReceiversDataResult
}
