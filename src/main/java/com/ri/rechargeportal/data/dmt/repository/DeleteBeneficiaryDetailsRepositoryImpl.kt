/*
 * Deletes a beneficiary by forwarding the remitter mobile, beneficiary id, an OTP with its
 * reference id and the transfer type. The reply is then reduced to status and message.
 */
package com.ri.rechargeportal.data.dmt.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.repository.DeleteBeneficiaryDetailsRepository

class DeleteBeneficiaryDetailsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : DeleteBeneficiaryDetailsRepository {
    /**
     * All five values go out positionally in the declared order. Since every one is String?,
     * swapping two would still compile but send them under the wrong fields.
     */
    override suspend fun deleteBeneficiaryDetails(
        remitterMobileNo: String?,
        beneficiaryId: String?,
        otp: String?,
        otpRefId: String?,
        dmtType: String?,
    ): DMTResult<Nothing> =
        apiService.deleteBeneficiary(remitterMobileNo, beneficiaryId, otp, otpRefId, dmtType).let { DMTResult(it.status, it.message) }
}
