/*
 * Wraps the DTH-sale operator reply in the domain model, carrying status and message and placing
 * the operator list inside DTHSaleOperatorsData.
 */
package com.ri.rechargeportal.data.dthsale.mapper

import com.ri.rechargeportal.data.dthsale.model.DTHSaleOperatorsResponse
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperators
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperatorsData

class DTHSaleOperatorsMapper {
    /**
     * The DTHSaleOperatorsData wrapper is always created, even when the operator list is null.
     */
    fun map(response: DTHSaleOperatorsResponse): DTHSaleOperators = DTHSaleOperators(
        status = response.status,
        message = response.message,
        data = DTHSaleOperatorsData(dthOperators = response.data)
    )
}
