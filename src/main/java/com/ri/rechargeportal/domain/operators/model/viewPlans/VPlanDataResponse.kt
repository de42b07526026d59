package com.ri.rechargeportal.domain.operators.model.viewPlans

data class VPlanDataResponse(
    val amount: String?,
    val validity: String?,
    val description: String?
)

/** Plans grouped by category name, in the server's order. */
data class ViewPlans(
    val status: String?,
    val message: String?,
    val plans: Map<String, List<VPlanDataResponse>>?
)
