/*
 * Contract for a remitter's beneficiaries by mobile number and dmtType; data holds the list and
 * may be null.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.BeneficiaryListDataItem

interface BeneficiaryListRepository {
    suspend fun getBeneficiaryList(remitterMobileNo: String?, dmtType: String?): DMTResult<List<BeneficiaryListDataItem>>
}
