/*
 * Contract for finding a remitter by mobile number and dmtType; data stays null when the reply
 * carries none.
 */
package com.ri.rechargeportal.domain.dmt.repository

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RemitterDetailsData

interface RemitterDetailsRepository {
    suspend fun getRemitterDetails(remitterMobileNo: String?, dmtType: String?): DMTResult<RemitterDetailsData>
}
