/*
 * Registers a remitter through KYC by handing name, Aadhaar number, location, DMT type and
 * fingerprint to the repository and returning its DMTResult unchanged.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RegisterRemitterWithKYCData
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithKYCRepository

class GetRegisterRemitterWithKYCUseCase(private val repository: RegisterRemitterWithKYCRepository) {
    /**
     * The eight nullable strings are passed by position, so swapping two of them still compiles
     * but sends the wrong data.
     */
    suspend fun registerRemitterWithKYC(
        remitterMobileNo: String?,
        aadhaarNumber: String?,
        firstName: String?,
        lastName: String?,
        latitude: String?,
        longitude: String?,
        dmtType: String?,
        fingerprint: String?,
    ): DMTResult<RegisterRemitterWithKYCData> =
        repository.registerRemitterWithKYC(
            remitterMobileNo, aadhaarNumber, firstName, lastName, latitude, longitude, dmtType, fingerprint
        )
}
