/*
 * Submits an MATM cash withdrawal with mobile, location, amount and PIN, then maps the answer with
 * MATMWithdrawMoneyMapper.
 */
package com.ri.rechargeportal.data.matm.repository

import com.ri.rechargeportal.data.matm.mapper.MATMWithdrawMoneyMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.matm.model.MATMWithdrawMoney
import com.ri.rechargeportal.domain.matm.repository.MATMWithdrawMoneyRepository

class MATMWithdrawMoneyRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: MATMWithdrawMoneyMapper,
) : MATMWithdrawMoneyRepository {
    /**
     * Arguments are forwarded in this order, amount before pin; the status is not checked, so a
     * failed withdrawal still returns a mapped result.
     */
    override suspend fun matmWithdrawMoney(mobileNo: String?, latitude: String?, longitude: String?, amount: String?, pin: String?): MATMWithdrawMoney =
        mapper.map(apiService.matmWithdrawMoney(mobileNo, latitude, longitude, amount, pin))
}
