/*
 * Hands the caller's MakeRecharge request to MakeRechargeRepository unchanged and returns its
 * MakeRechargeResult; neither tpin nor any other field of the request is checked here.
 */
package com.ri.rechargeportal.domain.operators.usecase.recharge

import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRechargeResult
import com.ri.rechargeportal.domain.operators.repository.recharge.MakeRechargeRepository

class GetMakeRechargeUseCase(private val repository: MakeRechargeRepository) {
    suspend fun makeRecharge(request: MakeRecharge): MakeRechargeResult = repository.makeRecharge(request)
}
