/*
 * Passes the remitter's mobile number and dmtType straight to the injected repository and returns
 * its DMTResult unchanged; callers must check status and a possibly null data list themselves.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.BeneficiaryListDataItem
import com.ri.rechargeportal.domain.dmt.repository.BeneficiaryListRepository

class GetBeneficiaryListUseCase(private val repository: BeneficiaryListRepository) {
    suspend fun getBeneficiaryList(remitterMobileNo: String?, dmtType: String?): DMTResult<List<BeneficiaryListDataItem>> =
        repository.getBeneficiaryList(remitterMobileNo, dmtType)
}
