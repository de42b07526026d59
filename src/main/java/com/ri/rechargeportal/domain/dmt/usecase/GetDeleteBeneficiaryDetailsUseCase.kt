/*
 * Deletes a remitter's beneficiary by passing the mobile number, beneficiary id, OTP, OTP
 * reference and DMT type to the repository in the same order, each possibly null.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.repository.DeleteBeneficiaryDetailsRepository

class GetDeleteBeneficiaryDetailsUseCase(private val repository: DeleteBeneficiaryDetailsRepository) {
    suspend fun deleteBeneficiaryDetails(
        remitterMobileNo: String?,
        beneficiaryId: String?,
        otp: String?,
        otpRefId: String?,
        dmtType: String?,
    ): DMTResult<Nothing> =
        repository.deleteBeneficiaryDetails(
            remitterMobileNo, beneficiaryId, otp, otpRefId, dmtType
        )
}
