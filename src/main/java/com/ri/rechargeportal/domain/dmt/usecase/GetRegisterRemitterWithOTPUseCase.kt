/*
 * Completes remitter registration with an OTP by passing identity, location, DMT type, OTP, OTP
 * reference and eKYC reference to the repository and returning its result unchanged.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithOTPData
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithOTPRepository

class GetRegisterRemitterWithOTPUseCase(private val repository: RegisterRemitterWithOTPRepository) {
    /**
     * All ten parameters are nullable strings passed by position, so their order must match the
     * repository exactly; a swap compiles silently.
     */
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
    ): DMTResult<RegisterRemitterWithOTPData> =
        repository.registerRemitterWithOTP(
            remitterMobileNo, aadhaarNumber, firstName, lastName, latitude, longitude, dmtType, otp, otpRefId, eKycRefId
        )
}
