/*
 * Contract for registering a remitter with Aadhaar number, name, location and fingerprint; the
 * reply can carry both an otpRefId and an eKycRefId, the same-named arguments the OTP registration
 * call takes.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithKYCData

interface RegisterRemitterWithKYCRepository {
    suspend fun registerRemitterWithKYC(
        remitterMobileNo: String?,
        aadhaarNumber: String?,
        firstName: String?,
        lastName: String?,
        latitude: String?,
        longitude: String?,
        dmtType: String?,
        fingerprint: String?,
    ): DMTResult<RegisterRemitterWithKYCData>
}
