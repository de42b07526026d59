/*
 * Copies a view-plans reply keyed by plan category. For example, data {"Data": [p], "Talktime":
 * []} keeps only "Data", while null data stays null.
 */
package com.ri.rechargeportal.data.operators.mapper.viewPlans

import com.ri.rechargeportal.data.operators.model.ViewPlansResponse
import com.ri.rechargeportal.domain.operators.model.viewPlans.ViewPlans

class ViewPlansMapper {
    /** Categories without plans are left out. */
    fun map(response: ViewPlansResponse): ViewPlans = ViewPlans(
        status = response.status,
        message = response.message,
        plans = response.data?.filterValues { it.isNotEmpty() }
    )
}
