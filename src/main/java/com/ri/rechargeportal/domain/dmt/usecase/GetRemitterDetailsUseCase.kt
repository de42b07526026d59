/*
 * Looks up a remitter by mobile number and DMT type through the repository; either may be null,
 * and the result returns unchanged.
 */
package com.ri.rechargeportal.domain.dmt.usecase

import com.ri.rechargeportal.domain.dmt.model.DMTResult
import com.ri.rechargeportal.domain.dmt.model.RemitterDetailsData
import com.ri.rechargeportal.domain.dmt.repository.RemitterDetailsRepository

class GetRemitterDetailsUseCase(private val repository: RemitterDetailsRepository) {
    suspend fun getRemitterDetails(remitterMobileNo: String?, dmtType: String?): DMTResult<RemitterDetailsData> =
        repository.getRemitterDetails(remitterMobileNo, dmtType)
}
