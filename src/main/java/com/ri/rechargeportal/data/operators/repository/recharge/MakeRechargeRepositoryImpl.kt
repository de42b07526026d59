/*
 * Submits a recharge, built as a MakeRecharge request object, to the dashboard API and flattens
 * the reply through MakeRechargeMapper. The request is sent as given with no checks here, and a
 * missing data block leaves rechargeId, amount and encData null.
 */
package com.ri.rechargeportal.data.operators.repository.recharge

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.operators.mapper.recharge.MakeRechargeMapper
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRechargeResult
import com.ri.rechargeportal.domain.operators.repository.recharge.MakeRechargeRepository

class MakeRechargeRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: MakeRechargeMapper
) : MakeRechargeRepository {
    override suspend fun makeRecharge(request: MakeRecharge): MakeRechargeResult =
        mapper.map(apiService.makeRecharge(request))
}
