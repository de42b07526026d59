/*
 * Contract for registering a remitter with the same personal fields as the KYC call, plus the otp,
 * otpRefId and eKycRefId; its reply's data holds an otpRefId only.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithOTPData

interface RegisterRemitterWithOTPRepository {
    suspend fun registerRemitterWithOTP(
        remitterMobileNo: String?,
        aadhaarNumber: String?,
        firstName: String?,
        lastName: String?,
        latitude: String?,
        longitude: String?,
        dmtType: String?,
        otp: String?,
        otpRefId: String?,
        eKycRefId: String?,
    ): DMTResult<RegisterRemitterWithOTPData>
}
