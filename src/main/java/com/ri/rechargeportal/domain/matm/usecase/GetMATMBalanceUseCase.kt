/*
 * Passes mobile, location and PIN to the repository in order and returns its balance reply
 * unchanged.
 */
package com.ri.rechargeportal.domain.matm.usecase

import com.ri.rechargeportal.domain.matm.model.MATMBalance
import com.ri.rechargeportal.domain.matm.repository.MATMBalanceRepository

class GetMATMBalanceUseCase(private val repository: MATMBalanceRepository) {
    suspend fun getMATMBalance(mobileNo: String?, latitude: String?, longitude: String?, pin: String?): MATMBalance = repository.getMATMBalance(mobileNo, latitude, longitude, pin)
}
