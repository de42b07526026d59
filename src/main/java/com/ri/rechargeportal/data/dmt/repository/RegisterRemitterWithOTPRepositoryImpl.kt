/*
 * Completes remitter registration with an OTP. It resends the remitter fields together with the
 * otp and the otpRefId and eKycRefId that the KYC registration result carries, then maps the reply
 * to its otpRefId.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.RegisterRemitterWithOTPMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithOTPData
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithOTPRepository

class RegisterRemitterWithOTPRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: RegisterRemitterWithOTPMapper,
) : RegisterRemitterWithOTPRepository {
    /**
     * Ten String? values are forwarded positionally, so the argument order must stay aligned with
     * the API method. Nulls, including a missing reference from the earlier step, go out as they
     * are.
     */
    override suspend fun registerRemitterWithOTP(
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
        mapper.map(apiService.registerRemitterWithOTP(
            remitterMobileNo, aadhaarNumber, firstName, lastName, latitude, longitude, dmtType, otp,
            otpRefId, eKycRefId
        ))
}
