/*
 * Passes mobile, location, amount and PIN to the repository in order and returns its withdrawal
 * reply unchanged.
 */
package com.ri.rechargeportal.domain.matm.usecase

import com.ri.rechargeportal.domain.matm.model.MATMWithdrawMoney
import com.ri.rechargeportal.domain.matm.repository.MATMWithdrawMoneyRepository

class GetMATMWithdrawMoneyUseCase(private val repository: MATMWithdrawMoneyRepository) {
    suspend fun matmWithdrawMoney(mobileNo: String?, latitude: String?, longitude: String?, amount: String?, pin: String?): MATMWithdrawMoney = repository.matmWithdrawMoney(mobileNo, latitude, longitude, amount, pin)
}
