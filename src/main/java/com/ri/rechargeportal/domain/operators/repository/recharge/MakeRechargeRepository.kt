/*
 * Declares one suspending call that takes a whole MakeRecharge request and returns a
 * MakeRechargeResult holding the recharge id, amount and encData.
 */
package com.ri.rechargeportal.domain.operators.repository.recharge

import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRechargeResult

interface MakeRechargeRepository {
    suspend fun makeRecharge(request: MakeRecharge): MakeRechargeResult
}
