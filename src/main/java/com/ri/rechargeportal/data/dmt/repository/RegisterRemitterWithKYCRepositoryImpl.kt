/*
 * Starts remitter registration with KYC. It sends mobile, Aadhaar number, names, location,
 * transfer type and fingerprint to the API, then maps the reply so the caller gets otpRefId and
 * eKycRefId.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.dmt.mapper.RegisterRemitterWithKYCMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithKYCData
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithKYCRepository

class RegisterRemitterWithKYCRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: RegisterRemitterWithKYCMapper,
) : RegisterRemitterWithKYCRepository {
    /**
     * The eight arguments are positional and all String?, so their order here must match the API
     * method's order; a swap would compile but send values under the wrong field. The two returned
     * references line up with the otpRefId and eKycRefId parameters of registerRemitterWithOTP.
     */
    override suspend fun registerRemitterWithKYC(
        remitterMobileNo: String?,
        aadhaarNumber: String?,
        firstName: String?,
        lastName: String?,
        latitude: String?,
        longitude: String?,
        dmtType: String?,
        fingerprint: String?,
    ): DMTResult<RegisterRemitterWithKYCData> =
        mapper.map(apiService.registerRemitterWithKYC(
            remitterMobileNo, aadhaarNumber, firstName, lastName, latitude, longitude, dmtType, fingerprint
        ))
}
