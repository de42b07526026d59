/*
 * Models DTH plans: DTHViewPlans pairs a status and message with a nullable list of entries, each
 * holding a name, amount and validity.
 */
package com.ri.rechargeportal.domain.operators.model.dthPlans

data class DTHPlanDataItem(
    val name: String?,
    val amount: String?,
    val validity: String?
)

data class DTHViewPlans(
    val status: String?,
    val message: String?,
    val plans: List<DTHPlanDataItem>?
)
