package com.ri.rechargeportal.data.operators.mapper.dthPlans

import com.ri.rechargeportal.data.operators.model.DTHPlansResponse
import com.ri.rechargeportal.domain.operators.model.dthPlans.DTHViewPlans

class DTHViewPlansMapper {
    /** Amounts are shown with the rupee sign; the plans screen strips it again before recharging. */
    fun map(response: DTHPlansResponse): DTHViewPlans = DTHViewPlans(
        status = response.status,
        message = response.message,
        plans = response.data?.map { it.copy(amount = it.amount?.let { amount -> "₹ $amount" }) }
    )
}
