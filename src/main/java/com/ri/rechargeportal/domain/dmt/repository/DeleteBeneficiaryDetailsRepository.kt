/*
 * Contract for deleting a beneficiary with an otp and otpRefId; the DMTResult<Nothing> reports
 * status and message only.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult

interface DeleteBeneficiaryDetailsRepository {
    suspend fun deleteBeneficiaryDetails(
        remitterMobileNo: String?,
        beneficiaryId: String?,
        otp: String?,
        otpRefId: String?,
        dmtType: String?,
    ): DMTResult<Nothing>
}
