/*
 * Flattens the margins response into domain categories, each holding its operator margins.
 */
package com.ri.rechargeportal.data.margin.mapper

import com.ri.rechargeportal.data.margin.model.MarginsResponse
import com.ri.rechargeportal.domain.margin.model.Margin
import com.ri.rechargeportal.domain.margin.model.MarginsCategory

class MarginsCategoryMapper {
    /**
     * A null list becomes empty and null entries are skipped at both levels; e.g. data [null,
     * {category "A", margins null}] yields one category "A" with no margins.
     */
    fun map(response: MarginsResponse) = response.data.orEmpty().filterNotNull().map { category ->
        MarginsCategory(
            category = category.category,
            margins = category.margins.orEmpty().filterNotNull().map {
                Margin(operatorName = it.operatorName, margin = it.margin, surcharge = it.surcharge)
            }
        )
    }
}
